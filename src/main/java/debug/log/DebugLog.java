package debug.log;

import android.util.Log;

/**
 * The app's debug log, written to logcat under one tag.
 */
public final class DebugLog {
    private static final String TAG = "YSmartTool";

    private DebugLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
