/*
 * Sends an ad conversion and an analytics session start, skipping each when the stored isYmobileUu
 * flag is true. Each method reads the flag again, so a change to the preference takes effect on
 * the next call.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;

import jp.appAdForce.android.AdManager;
import jp.appAdForce.android.AnalyticsManager;

/**
 * 広告関連のトラッキングを行います。
 */
public class AdTracker {
    public static void trackConversion(Context context) {
        if (!isYmobileUu(context)) {
            AdManager am = new AdManager(context);
            am.sendConversion("http://conversion.example/and/thanks");
        }
    }

    public static void trackSession(Context context) {
        if (!isYmobileUu(context)) {
            AnalyticsManager.sendStartSession(context);
        }
    }

    /**
     * Y!mobileユーザーの場合はtrue, そうでない場合はfalseを返します。
     * @param context コンテキスト
     * @return Y!mobileの場合はtrue
     */
    private static boolean isYmobileUu(Context context) {
        // The flag is read through the AppPreferences singleton under the application's fully
        // qualified preference key.
        AppPreferences preferences = AppPreferences.getInstance();
        return preferences.getBoolean(context,
                "jp.co.weltalin.android.ysmarttool.YStApplication.IS_YMOBILE_PREFERENCE_KEY");
    }
}
