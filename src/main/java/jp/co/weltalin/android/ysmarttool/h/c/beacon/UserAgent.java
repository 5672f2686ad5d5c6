/*
 * Caches the default WebView user-agent string in a lazily created, process-wide instance; the
 * first getInstance builds a throwaway WebView, reads its settings string and destroys it.
 */
package jp.co.weltalin.android.ysmarttool.h.c.beacon;

import android.content.Context;
import android.webkit.WebView;

class UserAgent {
    private static UserAgent instance = null;

    private String userAgent;

    UserAgent(Context context) {
        loadUserAgent(context);
    }

    void loadUserAgent(Context context) {
        WebView wv = createWebView(context);
        userAgent = wv.getSettings().getUserAgentString();
        // The WebView is used only for this read and is destroyed at once.
        wv.destroy();
    }

    WebView createWebView(Context context) {
        return new WebView(context);
    }

    public static UserAgent getInstance(Context context) {
        // Only the first call's context is used; later calls return the cached instance and ignore
        // their argument.
        if (instance == null) {
            instance = new UserAgent(context);
        }
        return instance;
    }

    @Override
    public String toString() {
        return userAgent;
    }
}
