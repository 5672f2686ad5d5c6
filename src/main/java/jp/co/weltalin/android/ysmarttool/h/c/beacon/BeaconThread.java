/*
 * Makes one HTTP GET per thread to a fixed address that carries the key in its path, sending the
 * cached WebView user agent and discarding the response. Every failure is swallowed and the
 * connection is released afterwards.
 */
package jp.co.weltalin.android.ysmarttool.h.c.beacon;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class BeaconThread extends Thread {
    private String key;
    private UserAgent userAgent;

    BeaconThread(Context context, String key) {
        this.key = key;
        // The user agent is resolved in the constructor, on the thread that creates the
        // BeaconThread, not inside run(). On first use, UserAgent builds a WebView.
        this.userAgent = loadUserAgent(context);
    }

    UserAgent loadUserAgent(Context context) {
        return UserAgent.getInstance(context);
    }

    @Override
    public void run() {
        super.run();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) buildUrl().openConnection();
            // Redirects are not followed, so only the first response is requested.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", userAgent.toString());
            connection.connect();
            // Opening and immediately closing the input stream makes the request complete without
            // reading any body.
            connection.getInputStream().close();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            // Runs on success and after the swallowed exceptions alike; connection stays null only
            // if openConnection itself failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    URL buildUrl() throws MalformedURLException {
        // The key is substituted unencoded into one path segment; a key that yields an invalid URL
        // raises MalformedURLException, which run() ignores.
        String url = String.format("http://redirect.example/smartphone/app/android/ymarket/smarttool/lib/%s/RV=1/RU=aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--",
                key);
        return new URL(url);
    }
}
