/*
 * Clears the pending nonce in the stored preferences and removes every WebView cookie, not only
 * the SDK's own.
 */
package jp.co.weltalin.yconnect.sso.session;

import android.content.Context;
import android.webkit.CookieManager;

import jp.co.weltalin.yconnect.data.NonceManager;

/**
 * ログイン途中のセッション(保存したnonceとWebViewのCookie)を削除する.
 */
public class SessionCleaner {

    public static void clean(Context context) {
        NonceManager nonceManager = NonceManager.getInstance();
        nonceManager.init(context);
        nonceManager.saveNonce(null);
        // Passing null means no completion callback is given, and the removal finishes
        // asynchronously.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
