/*
 * Handles JavaScript alerts from the promotion page, using the alert text as a command. "login"
 * records a contents/login event and starts login on the owning activity, and "skip" records a
 * nav/skip event and skips login. The activity's loginRequested flag lets only the first of these
 * commands act, so repeated alerts do not start a second transition.
 */
package jp.co.weltalin.yconnect.sso;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import jp.co.weltalin.yconnect.core.util.Logger;

/**
 * シングルログイン プロモーション画面 WebChromeClientの実装
 * @see WebChromeClient
 */
class PromotionWebChromeClient extends WebChromeClient {

    /**
     * Owning screen whose loginRequested flag, event sender and navigation methods this client
     * drives.
     */
    final ShowPromotionViewActivity activity;

    PromotionWebChromeClient(ShowPromotionViewActivity activity) {
        this.activity = activity;
    }

    // JSのalertで通知されるlogin/skipを処理する
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        Logger.debug(ShowPromotionViewActivity.TAG, "onjsAlert:" + message);

        // Any other message text triggers nothing, and its alert is still confirmed below.
        if (message.equals("login")) {
            if(!activity.loginRequested) {
                activity.loginRequested = true;

                // プロモーションのコンテンツ部からログイン画面に遷移したイベントを送信
                activity.sendLoginEvent("contents", "login");
                // ログイン画面に遷移
                activity.requestLogin();
            }
        } else if (message.equals("skip")) {
            if(!activity.loginRequested) {
                activity.loginRequested = true;

                // プロモーションの今は何もしないボタンからのイベントを送信
                activity.sendLoginEvent("nav", "skip");
                // ログイン画面もスキップ
                activity.skipLogin();
            }
        }

        // JSのポップアップを閉じる
        result.confirm();
        // Returning true tells the WebView the alert was handled, so it shows no dialog of its
        // own.
        return true;
    }

}
