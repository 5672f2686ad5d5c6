package jp.co.weltalin.android.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 広告SDKのログ出力と、メインスレッドへの処理投入.
 */
final class AdLogger {
    /** ログタグ */
    static final String TAG = "AdsSDK";

    /** メインスレッドのハンドラ */
    private static Handler handler;

    private AdLogger() {
    }

    static void log(final int level, final String message) {
        Log.println(level, TAG, message);
    }

    static void log(final int level, final String message, final Throwable t) {
        Log.println(level, TAG, message + '\n' + Log.getStackTraceString(t));
    }

    /** Runs the task on the main thread. */
    static synchronized void post(final Runnable task) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(task);
    }

    static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }
}
