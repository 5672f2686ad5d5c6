package jp.co.weltalin.android.ads;

/**
 * Client of the ad WebView built by WebViewLoadTask: its links leave the ad like
 * {@link ExternalLinkClient}'s.
 */
class WebViewLoadClient extends ExternalLinkClient {
    WebViewLoadClient(final WebViewLoadTask task) {
        super(task.owner);
    }
}
