/*
 * Turns JavaScript alert() calls from the one-tap page into native actions, using the alert
 * message as a command. "login" and "change" start app login or an account change at most once,
 * guarded by the activity's loginViewLoaded flag. "true" calls tglSetting in the page, "false"
 * closes the activity, and "delete" opens a confirmation dialog. Each alert is confirmed and true
 * is returned, so WebView shows no dialog of its own.
 */
package jp.co.weltalin.yconnect.sso;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import jp.co.weltalin.yconnect.core.util.Logger;

class OneTapWebChromeClient extends WebChromeClient {

    final OneTapLoginViewActivity activity;

    OneTapWebChromeClient(OneTapLoginViewActivity activity) {
        this.activity = activity;
    }

    // loginWebviewからのイベント処理
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.debug(OneTapLoginViewActivity.TAG, "onjsAlert:" + message);
        // Messages that match no branch are only confirmed.
        if (message.equals("login")) {
            // ログイン画面に遷移
            if (!activity.loginViewLoaded) {
                // 二重に処理しないようフラグを立てる
                activity.loginViewLoaded = true;
                activity.launchAppLogin();
            }
        } else if (message.equals("change")) {
            // アカウント切り替えの場合
            if (!activity.loginViewLoaded) {
                // 二重に処理しないようフラグを立てる
                activity.loginViewLoaded = true;
                activity.requestAccountChange();
            }
        } else if (message.equals("true")) {
            // 設定ボタン表示
            activity.webView.loadUrl("javascript:tglSetting()");
        } else if (message.equals("false")) {
            // 戻るボタン
            activity.finish();
        } else if (message.equals("delete")) {
            // ポップアップ
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("確認");
            alertDialogBuilder.setMessage("端末に保存されているログイン情報が削除されます。\nYahoo! JAPAN提供アプリでログインする際に再度IDおよびパスワードの入力が求められます。");
            alertDialogBuilder.setPositiveButton("削除する", new DeleteDialogClickListener(this));
            alertDialogBuilder.setNeutralButton("キャンセル", new CancelDialogClickListener(this));
            // Cancelable lets the back key close the dialog without running either button
            // listener.
            alertDialogBuilder.setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        // JavascriptのAlertを処理
        result.confirm();
        // Returning true tells WebView the alert is handled here; the confirm above releases the
        // page script waiting on alert().
        return true;
    }
}
