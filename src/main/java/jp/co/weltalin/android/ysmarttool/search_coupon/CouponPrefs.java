/*
 * Persists whether the coupon reminder has been shown, as a fixed string under one key in a
 * private preferences file.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 検索クーポンに関するSharedPreferenceを操作するクラス
 */
public class CouponPrefs {

    private SharedPreferences prefs;

    public CouponPrefs(Context context) {
        prefs = context.getSharedPreferences(PREVIOUS_SHOWED_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void markShown() {
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes to disk asynchronously, but the in-memory preferences see the value at
        // once, so a following isShown returns true.
        editor.putString(PREVIOUS_SHOWED_KEY, PREVIOUS_SHOWED_VALUE).apply();
    }

    public boolean isShown() {
        String id = prefs.getString(PREVIOUS_SHOWED_KEY, "");
        // A missing key yields the empty default, which never equals the stored value, so a fresh
        // install reads as not shown.
        return id.equals(PREVIOUS_SHOWED_VALUE);
    }

    private static final String PREVIOUS_SHOWED_FILE_NAME = "search_coupon";
    private static final String PREVIOUS_SHOWED_KEY = "previous_showed_key";
    private static final String PREVIOUS_SHOWED_VALUE = "backup";
}
