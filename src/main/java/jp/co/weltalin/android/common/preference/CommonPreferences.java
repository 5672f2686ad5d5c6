package jp.co.weltalin.android.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values shared by the common library, kept in their own preferences file.
 */
public final class CommonPreferences {
    private static final String PREFS_FILE = "PREFS_COMMON";

    private CommonPreferences() {
    }

    /**
     * Adds the value to the comma-separated list stored under the key; a value already in the
     * list is not added again.
     */
    public static void append(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String current = prefs.getString(key, "");
        if (current.length() == 0) {
            current = value;
        } else if (!("," + current + ",").contains("," + value + ",")) {
            current = current + "," + value;
        }
        prefs.edit().putString(key, current).apply();
    }
}
