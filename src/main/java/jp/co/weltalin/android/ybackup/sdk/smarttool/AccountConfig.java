/*
 * Stores per-account values in the preferences file ybackup_sdk_account_config through the
 * BasePreferences put and get helpers: GUID, SID, root folder ID, an initialized flag, a Box-user
 * flag and two timestamps. getInstance lazily builds one shared instance, so every caller in the
 * process reads and writes through the same object. When nothing is stored, the string getters
 * return null, isInitialized returns false and the two time getters return defaultTime.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltalin.android.common.util.prefs.BasePreferences;

/**
 * アカウント単位の設定。<br>
 * 次の項目を保持する <blockquote>
 * <ul>
 * <li>GUID
 * <li>SID
 * <li>ルートフォルダID
 * </ul>
 * </blockquote>
 */
public class AccountConfig extends BasePreferences {

    /**
     * Fallback for getImportBoxImagePreviousTime and getPreviousTime when their key is unset. It
     * is a non-final public static, so assigning it changes what both getters report for an unset
     * key; until then that value is -1.
     */
    public static long defaultTime = -1L;

    private AccountConfig(Context context) {
        // SharedPreferenceの名前=ybackup_sdk_account_config
        super(context, "ybackup_sdk_account_config");
    }

    private static AccountConfig instance = null;

    /**
     * AccountConfig のインスタンスを取得する。
     *
     * @param context コンテキスト
     * @return インスタンス
     */
    public static synchronized AccountConfig getInstance(Context context) {
        // Only the Context from the first call is kept, and later arguments are ignored; being
        // synchronized keeps two threads from each building an instance.
        if (instance == null) {
            instance = new AccountConfig(context);
        }
        return instance;
    }

    /**
     * 保存されたすべての情報を消去する。
     */
    public void clear() {
        // Removes every key in this preferences file, flags included; apply updates the in-memory
        // values at once but writes them to disk later.
        SharedPreferences.Editor e = getPreferences().edit();
        e.clear();
        e.apply();
    }

    /**
     * GUIDを保存する。
     */
    public void setGuid(String value) {
        putString("key_guid", value);
    }

    /**
     * Boxユーザーかどうかを保存する。
     */
    public void setBoxUser(boolean value) {
        putBoolean("key_is_box_user", value);
    }

    /**
     * SIDを取得する。
     * @return SID
     */
    public String getSid() {
        return getString("key_sid", null);
    }

    /**
     * SIDを保存する
     * @param value SID
     */
    public void setSid(String value) {
        putString("key_sid", value);
    }
    /**
     * ルートフォルダIDを取得する。まだ保存されていなければ null が返る。
     */
    public String getRootFolderUniqId() {
        return getString("key_root_folder_uniq_id", null);
    }

    /**
     * ルートフォルダIDを保存する。
     *
     * @param value ルートフォルダID
     */
    public void setRootFolderUniqId(String value) {
        putString("key_root_folder_uniq_id", value);
    }

    /**
     * 初期化済フラグを取得する
     */
    public boolean isInitialized() {
        return getBoolean("key_is_initialized", false);
    }

    /**
     * 初期化済フラグを保存する
     *
     */
    public void setInitialized(boolean value) {
        putBoolean("key_is_initialized", value);
    }

    /**
     * Box画像取り込みの前回時刻を取得する。
     */
    public long getImportBoxImagePreviousTime() {
        return getLong("key_import_box_image_previous_time", defaultTime);
    }

    /**
     * Box画像取り込みの前回時刻を保存する。
     * @param value 前回時刻
     */
    public void setImportBoxImagePreviousTime(long value) {
        putLong("key_import_box_image_previous_time", value);
    }

    public long getPreviousTime() {
        return getLong("key_previous_time", defaultTime);
    }

    public void setPreviousTime(long value) {
        putLong("key_previous_time", value);
    }
}
