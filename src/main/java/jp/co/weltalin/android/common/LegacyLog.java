/*
 * Writes verbose and warning logs, each prefixed with the caller's file and line. Verbose output
 * stays on when no application is registered (after a one-time error message) and otherwise
 * follows the application's log setting. Warnings are printed without any check.
 */
package jp.co.weltalin.android.common;

import android.util.Log;

@Deprecated
public class LegacyLog {
	private static boolean warned = false;

	private static boolean isEnabled() {
		if (null == YApplicationBase.getApplication()) {
			if (!warned) {
				Log.e("yahoo","*** YLogクラスを利用する場合は、YApplicationBaseを設定してください。");
				warned = true;
			}
			return true;
		} else {
			return YApplicationBase.isLogEnabled();
		}
	}

	private static void printLog(int level, String tag, String text) {
		StackTraceElement[] stacktrace = (new Exception()).getStackTrace();
		StackTraceElement el = stacktrace[2];
		Log.println(
				level,
				tag,
				"[" + el.getFileName() + ":" + el.getLineNumber() + "] " + text
				);
	}
	
	public static void logVerbose(String tag, String message) {
		if (!isEnabled()) {
			return;
		}
		printLog(Log.VERBOSE, tag, message);
	}

    public static void logWarn(String message) {
        printLog(Log.WARN, "yahoo", message);
    }
}
