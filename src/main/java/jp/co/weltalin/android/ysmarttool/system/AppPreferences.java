/*
 * Stores app settings in one private SharedPreferences file through a process-wide singleton. Each
 * getter and setter first calls loadPreferences with the caller's Context, so the file is opened
 * on first use and reused afterwards. Writes go through apply, so they return before the value
 * reaches disk. isCacheFresh builds on getLong to compare a saved load time with the cache check
 * interval.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltalin.android.ysmarttool.cache.CacheHelper;

public class AppPreferences {

    private static final AppPreferences INSTANCE = new AppPreferences();

    private SharedPreferences preferences;

    private AppPreferences() {
        // Do nothing.
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the store only while the field is still null; later calls reuse it whatever Context
     * they pass.
     */
    private void loadPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(
                    "pref_ysmarttool_settings", Context.MODE_PRIVATE);
        }
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public void setBoolean(Context context, String key, boolean value) {
        loadPreferences(context);
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
        loadPreferences(context);
        return preferences.getBoolean(key, defaultValue);
    }

    public long getLong(Context context, String key) {
        return getLongOrDefault(context, key, 0L);
    }

    public long getLongOrDefault(Context context, String key, long defaultValue) {
        loadPreferences(context);
        return preferences.getLong(key, defaultValue);
    }

    public void setLong(Context context, String key, long value) {
        loadPreferences(context);
        preferences.edit().putLong(key, value).apply();
    }

    public boolean isCacheFresh(Context context) {
        final long lastLoadedTimestamp =
                getLong(context, "date_load_internal_cache");
        // Math.abs makes a saved time in the future count by its distance too. A missing key reads
        // as 0, so the elapsed time is the whole epoch offset and the cache reads as stale.
        final long passedTime = Math.abs(System.currentTimeMillis() - lastLoadedTimestamp);
        return passedTime < CacheHelper.checkIntervalMillis;
    }
}
