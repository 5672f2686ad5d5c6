/*
 * Answers two device questions: which maker built the device, matched loosely on
 * Build.MANUFACTURER, and whether the running-process list shows any process besides this app's.
 * The kill-count and background-app checks forward to that process test.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 端末ごとの違い: 製造元と、他のアプリのプロセスを見られるかどうか。
 */
public class DeviceUtil {

    public static Manufacturer getManufacturer() {
        // A null manufacturer becomes empty and so Other. Matching is by substring of the
        // lowercased name, so SAMSUNG gives Samsung.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("sony")) {
            return Manufacturer.Sony;
        } else if (maker.contains("samsung")) {
            return Manufacturer.Samsung;
        }
        return Manufacturer.Other;
    }

    /** 常駐通知をフォアグラウンドにしない機種 */
    public static boolean isSpecialDevice() {
        return getManufacturer() != Manufacturer.Other;
    }

    /** 自分以外の実行中プロセスが見えるなら true(Android 5.1.1 以降は見えない) */
    public static boolean canGetRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Returns true at the first entry whose pid differs from this process. A list holding only
        // this app's own process gives false.
        for (Object o : processes) {
            if (((ActivityManager.RunningAppProcessInfo) o).pid != Process.myPid()) {
                return true;
            }
        }
        return false;
    }

    public static boolean canShowKillCount(Context context) {
        return canGetRunningProcesses(context);
    }

    public static boolean isBackgroundAppsAvailable(Context context) {
        return canGetRunningProcesses(context);
    }
}
