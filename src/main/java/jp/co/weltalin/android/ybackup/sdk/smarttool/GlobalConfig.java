/*
 * Keeps app-wide flags in the preferences file ybackup_sdk_global_config through a single, lazily
 * created instance; only the Context from the first getInstance call is kept.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

import android.content.Context;

import jp.co.weltalin.android.common.util.prefs.BasePreferences;

public class GlobalConfig extends BasePreferences {
    /**
     * The keys are non-final statics, so each read and write uses whatever string the field holds
     * at the time of the call.
     */
    private static String KEY_BACKUP_DONE = "key_is_already_backup";
    private static String KEY_NOTIFY_DONE = "key_is_already_notify_backup";
    private static String KEY_DIALOG_SHOWN = "key_is_already_show_backup_dialog";
    private static String KEY_TUTORIAL_SHOWN = "key_is_already_show_tutorial";

    private GlobalConfig(Context context) {
        super(context, "ybackup_sdk_global_config");
    }

    private static GlobalConfig instance = null;

    public static synchronized GlobalConfig getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalConfig(context);
        }
        return instance;
    }

    /**
     * バックアップ済フラグを保存する
     */
    public void setBackupDone(boolean backupDone) {
        putBoolean(KEY_BACKUP_DONE, backupDone);
    }

    /**
     * チュートリアル表示済フラグを取得する
     */
    public boolean isTutorialShown() {
        // Returns false until setTutorialShown(true) has stored the flag.
        return getBoolean(KEY_TUTORIAL_SHOWN, false);
    }

    /**
     * チュートリアル表示済フラグを保存する
     */
    public void setTutorialShown(boolean tutorialShown) {
        putBoolean(KEY_TUTORIAL_SHOWN, tutorialShown);
    }
}
