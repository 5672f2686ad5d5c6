/*
 * Tracks app updates by storing the version name seen at each launch in private preferences. When
 * that name changes, it sends an update event keyed by type and version through
 * RdLockCounter.recordOnce.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.rd.RdLockCounter;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * アップデートの計測。起動したバージョンを記録し、アップデートを RD で一度だけ送る。
 */
public class UpdateTracker {
    private static final String PREFS = "update_tracker";

    /** 種類 type のアップデートを、今のバージョンにつき一度だけ送る */
    public static void record(Context context, int type) {
        new RdLockCounter(context, new TouchSender(context))
                .recordOnce("package_update/" + type + "/" + DeviceUtils.getAppVersionName(context));
    }

    /** 起動したバージョンを記録し、前回と違えば(アップデート後の初回起動)計測する */
    public static void register(Context context) {
        String version = DeviceUtils.getAppVersionName(context);
        String last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("version", null);
        // On a first launch nothing is stored yet, so no update is recorded. The comparison must
        // happen before the new version is written below.
        if (last != null && !last.equals(version)) {
            record(context, 2);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("version", version).apply();
    }
}
