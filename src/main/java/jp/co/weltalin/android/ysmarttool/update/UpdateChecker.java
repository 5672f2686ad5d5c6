/*
 * Decides whether to report an update, keeping two version strings in the given SharedPreferences:
 * an old version that reads as 1.9.14 when unset, and the last saved app version name. checkUpdate
 * reads both, plus the current version name, and calls at most one listener method. It does
 * nothing at all when the listener is null.
 */
package jp.co.weltalin.android.ysmarttool.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;
import jp.co.weltalin.android.ysmarttool.system.UpdateTracker;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager;

public class UpdateChecker {

    private static final String OLD_VERSION_KEY = "DetectDifferenceVersion.OLD_VERSION_KEY";
    private static final String SAVED_VERSION_KEY = "SAVED_VERSION_KEY";
    private static final String VERSION_UNDER_TEST = "1.9.14";
    private SharedPreferences prefs;

    public UpdateChecker(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     *
     * 保存された旧バージョンが 1.9.14 から変わったかどうかの判定を行う。
     * 変わっていた場合は listener に更新を通知し、パッケージのアップデートを記録する。
     * 1.9.14 のままの場合は、保存したバージョンが現在のバージョンと同じならバージョンを保存し直し、
     * 違っていれば listener にスキップを通知する。
     *
     */
    public void checkUpdate(final Context context, TutorialManager tm, UpdateListener listener) {
        String version = DeviceUtils.getAppVersionName(context);
        String oldVersion = getOldVersion();
        String savedVersion = getSavedVersion(context);
        if (null != listener) {
            // Until the tutorial is finished, no listener method runs, and only the first check
            // stores a version.
            if (!tm.isFinished(context)) {
                // チュートリアル未完了の場合は、未保存なら現在のバージョンだけ保存する
                if (TextUtils.isEmpty(savedVersion)) {
                    saveVersion(context);
                }
            } else if (!oldVersion.equals(VERSION_UNDER_TEST) || "release".equals("staging")) {
                listener.onUpdateDetected();
                // パッケージのアップデートを計測
                UpdateTracker.record(context, 1);
            } else {
                // 前のバージョンが 1.9.14 だった場合の処理
                // 保存したバージョンが現在のバージョンと同じかチェック
                if (!TextUtils.isEmpty(savedVersion) && savedVersion.equals(version)) {
                    // バージョンが同じなら、旧バージョンと現在のバージョンを保存
                    setOldVersion(VERSION_UNDER_TEST);
                    saveVersion(context);
                } else {
                    listener.onUpdateSkipped();
                }
            }
        }
    }

    public void setOldVersion(String oldVersion) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getOldVersion already sees the value.
        prefs.edit().putString(OLD_VERSION_KEY, oldVersion).apply();
    }

    public String getOldVersion() {
        // A key never written reads as VERSION_UNDER_TEST, which sends checkUpdate into its 1.9.14
        // branch.
        return prefs.getString(OLD_VERSION_KEY, VERSION_UNDER_TEST);
    }

    public void saveVersion(Context context) {
        prefs.edit().putString(SAVED_VERSION_KEY, DeviceUtils.getAppVersionName(context)).apply();
    }

    public String getSavedVersion(Context context) {
        return prefs.getString(SAVED_VERSION_KEY, null);
    }
}
