/*
 * Wraps one private SharedPreferences file, named by the subclass, with typed getters and putters;
 * subclasses reach the raw object through getPreferences for other types or batched edits.
 */
package jp.co.weltalin.android.common.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 名前付き SharedPreferences の読み書きをまとめた基底クラスです。
 */
public class BasePreferences {
    private final SharedPreferences preferences;

    public BasePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected SharedPreferences getPreferences() {
        return preferences;
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected void putString(String key, String value) {
        // Each put makes its own edit with apply: the value is readable at once in memory while
        // the disk write happens in the background, so several puts mean several writes.
        preferences.edit().putString(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    protected void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
