/*
 * Turns JavaScript alerts from the login page into one-time actions. "login" or "registration"
 * sends a contents tracking event and calls onLogin or onRegistration on the activity. The
 * activity's loginSent flag stops any repeat, and every alert is confirmed so the page continues.
 */
package jp.co.weltalin.yconnect.sso;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import jp.co.weltalin.yconnect.core.util.Logger;

class ShowLoginWebChromeClient extends WebChromeClient {

    final ShowLoginViewActivity activity;

    ShowLoginWebChromeClient(ShowLoginViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        Logger.debug(ShowLoginViewActivity.TAG, "onjsAlert:" + message);
        // 既に送信済みならアラートだけ消して終了
        if (message.equals("login")) {
            // Both branches share the flag, so after a login alert a later registration alert is
            // also ignored.
            if (!activity.loginSent) {
                activity.loginSent = true;
                activity.sendLoginEvent("contents", "login");
                activity.onLogin();
            }
        } else if (message.equals("registration")) {
            if (!activity.loginSent) {
                activity.loginSent = true;
                activity.sendLoginEvent("contents", "reg");
                activity.onRegistration();
            }
        }
        // JavascriptのAlertを処理
        result.confirm();
        return true;
    }
}
