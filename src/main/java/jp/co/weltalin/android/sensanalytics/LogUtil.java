/*
 * Small static helpers for the analytics package: empty-string check, info/error/exception logging
 * under the shared tag "YSSensAnalytics", stack trace to text, foreground check and first install
 * time in seconds.
 */
package jp.co.weltalin.android.sensanalytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * ログ出力などの補助。
 */
class LogUtil {
    private static final String TAG = "YSSensAnalytics";

    static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    static void log(String message) {
        Log.i(TAG, message);
    }

    static void error(String message) {
        Log.e(TAG, message);
    }

    static void exception(String where, Exception e) {
        Log.e(TAG, where, e);
    }

    static String getStackTrace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /** アプリのプロセスが前面(表示中)なら true。 */
    static boolean isActive() {
        // getMyMemoryState fills this object for the current process, and lower importance values
        // mean more visible, so anything at or below IMPORTANCE_VISIBLE counts as active.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /** 初回インストール日時(秒)。分からなければ 0。 */
    static long getFirstActiveTime(Context context) {
        try {
            // firstInstallTime is in milliseconds; dividing by 1000 gives whole seconds, for
            // example 1500000000123 becomes 1500000000.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000L;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }
}
