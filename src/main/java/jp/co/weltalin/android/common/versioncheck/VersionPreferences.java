/*
 * Stores and reads version-check state and settings in the private SharedPreferences file
 * PREFS_CHECK_VERSION. Each setter opens its own editor and calls apply, which updates the
 * in-memory values at once and writes to disk in the background. Getters return defaults for keys
 * that were never written, and getSettings packs the stored settings into a Bundle under the same
 * key strings.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * SharedPreferencesのラッパークラス.
 * バージョンチェックに関する保存情報をSharedPreferencesに格納したり、
 * 取り出したりするラッパークラス。
 */
class VersionPreferences {

	private static final String PREFS_KEY_SETTING_FILE = "PREFS_CHECK_VERSION";
	private static final String PREFS_KEY_SETTING_CANCELED_VERSION = "canceled_version";
	private static final String PREFS_KEY_SETTING_IS_ANNOUNCED = "is_announced";
	private static final String PREFS_KEY_SETTING_PREANNOUNCED_TIME = "preannounced_time";
	private static final String PREFS_KEY_SETTING_ANNOUNCED_TIME = "announced_time";
	private static final String PREFS_KEY_SETTING_UPDATE_XML_URL = "udpate_xml_url";
	private static final String PREFS_KEY_SETTING_DOWNLOAD_INTERVAL_MSEC = "download_interval_msec";
	private static final String PREFS_KEY_SETTING_PREANNOUNCE_INTERVAL_MSEC = "preannounce_interval_msec";
	private static final String PREFS_KEY_SETTING_TIMEOUT_MSEC = "timeout_msec";
	private static final String PREFS_KEY_SETTING_IGNORE_CANCELED_VERSION = "ignore_canceled_version";
	private static final String PREFS_KEY_SETTING_IS_MOVE_TASK_TO_BACK = "is_move_task_to_back";

	private final SharedPreferences preferences;

	public VersionPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFS_KEY_SETTING_FILE, Context.MODE_PRIVATE);
	}

    /**
     * VersionChecker shows notice entries only for versions above this one, unless canceled
     * versions are ignored.
     */
    public void setCanceledVersion(String version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFS_KEY_SETTING_CANCELED_VERSION, version);
        editor.apply();
    }

    public void setAnnounced(boolean isAnnounced) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFS_KEY_SETTING_IS_ANNOUNCED, isAnnounced);
        editor.apply();
    }

    public void setPreannouncedTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREFS_KEY_SETTING_PREANNOUNCED_TIME, time);
        editor.apply();
    }

    public void setAnnouncedTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
    	editor.putLong(PREFS_KEY_SETTING_ANNOUNCED_TIME, time);
    	editor.apply();
    }

    /**
     * All five settings go through one editor and one apply, so they are written together.
     */
    public void saveSettings(String updateXmlUrl, long downloadIntervalMsec,
    						 long preannounceIntervalMsec, int timeoutMsec, boolean ignoreCanceled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFS_KEY_SETTING_UPDATE_XML_URL, updateXmlUrl);
        editor.putLong(PREFS_KEY_SETTING_DOWNLOAD_INTERVAL_MSEC, downloadIntervalMsec);
        editor.putLong(PREFS_KEY_SETTING_PREANNOUNCE_INTERVAL_MSEC, preannounceIntervalMsec);
        editor.putInt(PREFS_KEY_SETTING_TIMEOUT_MSEC, timeoutMsec);
        editor.putBoolean(PREFS_KEY_SETTING_IGNORE_CANCELED_VERSION, ignoreCanceled);
        editor.apply();
    }

    /**
     * The default "0" means no version was canceled, so any valid version above 0 counts as newer.
     */
    public String getCanceledVersion() {
        return preferences.getString(PREFS_KEY_SETTING_CANCELED_VERSION, "0");
    }

    /**
     * False by default, so notice entries may show until this is set.
     */
    public boolean isAnnounced() {
        return preferences.getBoolean(PREFS_KEY_SETTING_IS_ANNOUNCED, false);
    }

    public long getPreannouncedTime() {
        return preferences.getLong(PREFS_KEY_SETTING_PREANNOUNCED_TIME, 0L);
    }

    /**
     * The default 0 means no recent announcement for VersionChecker's 5-second check.
     */
    public long getAnnouncedTime() {
        return preferences.getLong(PREFS_KEY_SETTING_ANNOUNCED_TIME, 0L);
    }

    /**
     * Defaults to true when nothing was stored.
     */
    public boolean isMoveTaskToBack() {
        return preferences.getBoolean(PREFS_KEY_SETTING_IS_MOVE_TASK_TO_BACK, true);
    }

    /**
     * Returns the stored values or their defaults: an empty URL, a download interval of 86,400,000
     * ms (1 day), a preannounce interval of 604,800,000 ms (7 days), a timeout of 10,000 ms, and
     * canceled versions respected.
     */
    public Bundle getSettings() {
    	Bundle data = new Bundle();
        data.putString(PREFS_KEY_SETTING_UPDATE_XML_URL,
				preferences.getString(PREFS_KEY_SETTING_UPDATE_XML_URL, ""));
        data.putLong(PREFS_KEY_SETTING_DOWNLOAD_INTERVAL_MSEC,
				preferences.getLong(PREFS_KEY_SETTING_DOWNLOAD_INTERVAL_MSEC, 24 * 60 * 60 * 1000L));
        data.putLong(PREFS_KEY_SETTING_PREANNOUNCE_INTERVAL_MSEC,
				preferences.getLong(PREFS_KEY_SETTING_PREANNOUNCE_INTERVAL_MSEC, 7 * 24 * 60 * 60 * 1000L));
        data.putInt(PREFS_KEY_SETTING_TIMEOUT_MSEC,
				preferences.getInt(PREFS_KEY_SETTING_TIMEOUT_MSEC, 10 * 1000));
        data.putBoolean(PREFS_KEY_SETTING_IGNORE_CANCELED_VERSION,
				preferences.getBoolean(PREFS_KEY_SETTING_IGNORE_CANCELED_VERSION, false));
		return data;
    }
}
