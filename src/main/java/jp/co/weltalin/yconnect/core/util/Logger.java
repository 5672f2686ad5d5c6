/*
 * Thin static wrappers over Android's Log at four levels; String.valueOf turns a null message into
 * the text "null", so Log is never handed null.
 */
package jp.co.weltalin.yconnect.core.util;

import android.util.Log;

/**
 * SDKのログ出力. タグにはクラス名を渡す.
 */
public class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
