/*
 * Returns the WebView default user agent through the static WebSettings call, which needs no
 * WebView instance and needs API level 17.
 */
package jp.co.weltalin.android.common.util.device;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * 端末の既定の User-Agent を返します。UI スレッド以外からも呼べます。
 */
public final class UserAgentHelper {

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
