package jp.co.weltalin.android.sensanalytics;

import android.content.Context;

/**
 * Sense用アクセスログ計測ライブラリ
 *
 */
public class YSSensAnalytics {
    /** Analytics機能の制御クラス */
    static AnalyticsCore analytics = new AnalyticsCore();

    /**
     * アプリのセッションを開始します(type = "app")。
     * @param context コンテキスト(Application)
     */
    public static void startAppSession(Context context) {
        startSession(context, "app", "");
    }

    /**
     * セッションを開始し、滞在時間の計測を開始します。
     * @param context Application Context
     * @param type 識別子
     * @param subType 識別子
     */
    public static void startSession(Context context, String type, String subType) {
        // Every entry point catches Exception and only logs it, so analytics failures never reach
        // the calling app.
        try {
            // typeパラメータが空の場合app扱い
            if (!LogUtil.isNotEmpty(type)) type = "app";
            // A session is matched by type and subType together, so endSession must get the same
            // pair. For that reason startAppSession and startPushSession keep separate sessions.
            analytics.sessionActive(type, subType);
        } catch (Exception e) {
            LogUtil.exception("YSSensAnalytics.sessionActive(String type, String subtype)", e);
        }
    }

     /**
     * ウィジェットの利用ユーザーを計測します。
     * @param type 識別子
     * @param widgetIds ウィジットID配列
      */
    public static void countWidgetUser(String type, int[] widgetIds) {
        try {
            // Unlike the session calls, an empty type is passed on unchanged here.
            analytics.countWidgetUser(type, widgetIds);
        } catch (Exception e) {
            LogUtil.exception("YSSensAnalytics.countWidgetUser(String subtype, int[] widgetIds)", e);
        }
    }

     /**
     * PUSH経由のアプリのセッションを開始します(type = "app", subType = "push")。
     * @param context コンテキスト(Application)
     */
    public static void startPushSession(Context context) {
        startSession(context, "app", "push");
    }


    /**
     * セッションを終了し、滞在時間の計測を終了してログを送信します。
     * @param context コンテキスト
     * @param type 識別子
     * @param subType 識別子
     */
    public static void endSession(Context context, String type, String subType) {
        try {
            // typeパラメータが空の場合app扱い
            if (!LogUtil.isNotEmpty(type)) type = "app";
            // An empty type maps to "app" just as in startSession, so the pair matches the one
            // that opened the session.
            analytics.sessionInactive(type, subType);
        } catch (Exception e) {
            LogUtil.exception("YSSensAnalytics.sessionInactive(String type, String subtype)", e);
        }
    }

    /**
     * アプリのセッションを終了します(type = "app")。
     * @param context コンテキスト
     */
    public static void endAppSession(Context context) {
        endSession(context, "app", "");
    }

    /**
     * PUSH経由のアプリのセッションを終了します(type = "app", subType = "push")。
     * @param context コンテキスト
     */
    public static void endPushSession(Context context) {
        endSession(context, "app", "push");
    }
}
