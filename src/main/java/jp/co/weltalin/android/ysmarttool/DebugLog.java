package jp.co.weltalin.android.ysmarttool;

import android.util.Log;

/**
 * Debug output of the app, under one tag.
 */
public class DebugLog {
    private static final String TAG = "YSmartTool";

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
