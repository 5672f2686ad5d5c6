/*
 * Background request for one tracking URL: isCallbackNeeded opens a connection, sets headers,
 * connects and opens the response stream without reading it, returning true when that works and
 * false on any exception.
 */
package jp.co.weltalin.android.ysmarttool.rd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import debug.log.DebugLog;
import jp.co.weltalin.android.ads.AdConfig;
import jp.co.weltalin.android.common.BackgroundTask;

class TouchTask extends BackgroundTask {

    final TouchSender sender;
    final String url;
    final String userAgent;

    TouchTask(TouchSender sender, String url, String userAgent) {
        this.sender = sender;
        this.url = url;
        this.userAgent = userAgent;
    }

    @Override
    protected boolean isCallbackNeeded() {
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            DebugLog.debug("touchSRD : " + url);

            URL srdUrl = new URL(url);
            urlConnection = (HttpURLConnection) srdUrl.openConnection();
            // Redirects are not followed, so a redirecting response counts as success without a
            // second request.
            urlConnection.setInstanceFollowRedirects(false);
            // Ten-second limits on connecting and reading keep the background thread from hanging.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("User-Agent", userAgent);

            // The cookie header is "B=" followed by the value from AdConfig.getBcookie.
            String bcookie = new AdConfig(sender.context, "YOUR_APP_ID", "pv", false).getBcookie();
            urlConnection.setRequestProperty("Cookie", "B=" + bcookie);

            urlConnection.connect();

            is = urlConnection.getInputStream();
            if (is == null) return true;
        } catch (Exception e) {
            // On failure the error stream is closed and the connection dropped; on success only
            // the input stream is closed, in the finally.
            if (urlConnection != null) {
                InputStream es = urlConnection.getErrorStream();
                if (es != null) {
                    try {
                        es.close();
                    } catch (IOException e1) {
                    }
                }
                urlConnection.disconnect();
            }
            return false;

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        }

        return true;
    }
}
