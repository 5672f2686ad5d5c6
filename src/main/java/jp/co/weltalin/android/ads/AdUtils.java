package jp.co.weltalin.android.ads;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 広告サーバへの通信.
 */
final class AdUtils {
    /** タイムアウト(ms) */
    static final int TIMEOUT = 10000;

    private AdUtils() {
    }

    /**
     * Opens a connection to the ad server carrying the B cookie (and the shared E cookie once
     * synced) and, when given, the access token.
     */
    static HttpURLConnection open(final Context context, final String url, final String token)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        String cookie = "B=" + AdConfig.bcookie(context);
        String ecookie = SyncActivity.preferences(context).getString("ecookie", null);
        if (!AdLogger.isEmpty(ecookie)) {
            cookie += "; E=" + ecookie;
        }
        conn.setRequestProperty("Cookie", cookie);
        if (!AdLogger.isEmpty(token)) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
        return conn;
    }

    /** GETs the URL and returns the body; an HTTP error status throws. Call off the main thread. */
    static String get(final Context context, final String url, final String token) throws IOException {
        HttpURLConnection conn = open(context, url, token);
        InputStream in = null;
        try {
            in = conn.getInputStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    /** Sends a count ping to the URL; failures are only logged. Call off the main thread. */
    static void sendPing(final Context context, final String url) {
        try {
            get(context, url, null);
        } catch (IOException e) {
            AdLogger.log(Log.WARN, "ping failed: " + url, e);
        }
    }
}
