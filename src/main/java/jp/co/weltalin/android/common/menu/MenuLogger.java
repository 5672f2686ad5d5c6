/*
 * Sends menu events through EventLogger with whatever B cookie was last set, or none while it is
 * null; the package name and event go into the query unencoded.
 */
package jp.co.weltalin.android.common.menu;

import android.app.Activity;

import jp.co.weltalin.android.common.log.EventLogger;

/**
 * メニューの操作ログ。B クッキーを付けて送る。
 */
public class MenuLogger {
    private static String bcookie;

    public static void setBcookie(String cookie) {
        bcookie = cookie;
    }

    public static void logEvent(Activity activity, String event) {
        EventLogger.send("http://log.example/menu?app=" + activity.getPackageName() + "&e=" + event, bcookie);
    }
}
