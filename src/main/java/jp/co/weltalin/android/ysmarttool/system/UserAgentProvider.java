/*
 * Reads the WebView default user agent by building a throwaway WebView from the stored Context. It
 * returns fixed fallback strings instead of throwing.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;
import android.webkit.WebView;

public class UserAgentProvider {

    private Context context;

    public UserAgentProvider(final Context context) {
        this.context = context;
    }

    /**
     * WebViewのUserAgent文字列を取得します。
     *
     * @return UserAgent文字列。取得できないばあい "unknown"、
     *         RuntimeException発生時は "unknown_exception"が返る
     */
    public String getUserAgent() {
        String result;
        try {
            result = loadUserAgent();
            if (result == null) {
                result = "unknown";
            }
        } catch (RuntimeException e) {
            // 発生時はreturn
            result = "unknown_exception";
        }
        return result;
    }

    private String loadUserAgent() {
        // Each call creates a fresh WebView, and the finally block destroys it even when reading
        // the settings throws.
        WebView wv = new WebView(context);
        try {
            // "searchBoxJavaBridge_" is removed before the settings are read.
            wv.removeJavascriptInterface("searchBoxJavaBridge_");
            String userAgent = wv.getSettings().getUserAgentString();
            return userAgent;
        } finally {
            wv.destroy();
        }
    }

}
