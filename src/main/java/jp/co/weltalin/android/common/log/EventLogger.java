/*
 * Builds a GET query from the package name, category and label, each UTF-8 encoded, and fires it
 * on a new thread per call; the response code is read only to make the request go out, and
 * failures are only logged.
 */
package jp.co.weltalin.android.common.log;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 画面上の操作(カテゴリとラベル)をログサーバーへ送る。送信は別スレッドで行い、結果は見ない。
 */
public class EventLogger {
    static final String ENDPOINT = "http://log.example/event";

    public static void logEvent(Context context, String category, String label) {
        send(ENDPOINT + "?app=" + encode(context.getPackageName()) + "&c=" + encode(category)
                + "&l=" + encode(label), null);
    }

    /** url を GET する。cookie があれば B クッキーとして付ける */
    public static void send(final String url, final String cookie) {
        // One thread per event, with no queue or limit; the caller returns before the request is
        // made.
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (cookie != null) {
                        conn.setRequestProperty("Cookie", "B=" + cookie);
                    }
                    // Reading the code sends the request and waits up to the two 10-second
                    // timeouts; the body is never read.
                    conn.getResponseCode();
                } catch (Exception e) {
                    Log.w("EventLogger", "send failed: " + url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    static String encode(String s) {
        try {
            // Null becomes an empty value, so a missing label sends "l=" rather than failing.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
