/*
 * Routes each navigation of the controller's WebView in one of three ways. A URL starting with the
 * custom URI scheme is taken as the authorization redirect and turned into a result through the
 * controller. http and https loads continue in the WebView, and any other scheme goes to another
 * app through an ACTION_VIEW intent. Either shouldOverrideUrlLoading or onPageStarted may see the
 * redirect, and both test and set controller.handled first, so only the first extracts the result.
 * Load and SSL errors before that point show the network-error layout instead of ending the flow.
 */
package jp.co.weltalin.yconnect.sso.webview;

import static jp.co.weltalin.yconnect.sso.webview.AuthorizationWebController.TAG;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.request.ApiException;
import jp.co.weltalin.yconnect.core.util.Logger;

class NavigationWebViewClient extends WebViewClient {
    final AuthorizationWebController controller;

    NavigationWebViewClient(AuthorizationWebController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String strUrl) {
        // Returning true tells the WebView not to load the URL itself. The value stays true for
        // the redirect and for URLs handed to other apps.
        boolean isFinish = true;
        Logger.verbose(TAG, "shouldOverrideUrlLoading url:" + strUrl);
        // このメソッド内で処理完了したまま、ページ遷移している場合
        if (controller.handled) {
            Logger.verbose(TAG, "shouldOverrideUrlLoading finished:" + strUrl);
        } else {
            // リダイレクトエンドポイントに遷移している場合
            if (controller.authManager.customUriScheme != null 
                    && strUrl.startsWith(controller.authManager.customUriScheme)) {
                Logger.info(TAG, "url is customUriScheme.");
                // Set before extraction, so a following onPageStarted for the same URL skips it
                // even if extraction throws.
                controller.handled = true;
                try {
                    // 結果URLからデータを取り出す
                    String json = controller.extractResult(strUrl);
                    // 実行元にリターン
                    controller.handleSuccess(json);
                } catch (ApiException e) {
                    controller.handleError(e.getError());
                } catch (Exception e) {
                    Logger.error(TAG, "error=" + e.getMessage());
                    e.printStackTrace();
                    controller.handleError(null);
                }
            }
            // http:もしくはhttps:から始まる通常の画面遷移の場合
            else if (strUrl.startsWith("http:") || strUrl.startsWith("https:")) {
                // The base implementation returns false, so the WebView loads http and https pages
                // itself.
                isFinish = super.shouldOverrideUrlLoading(webView, strUrl);
            }
            // 独自スキームで始まる場合などは、他アプリの起動を試みる
            else {
                try {
                    Logger.info(TAG, "start other application.");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                    // Opens the other app in a new task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    controller.activity.startActivity(intent);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                    // If no app accepts the URL, the error layout is shown and the base result
                    // lets the WebView try to load it.
                    controller.showNetworkError();
                    isFinish = super.shouldOverrideUrlLoading(webView, strUrl);
                }
            }
        }

        return isFinish;
    }

    /**
     * WebViewの読み込みが開始されたタイミングで呼ばれる
     *
     * @param view WebView
     * @param url 読み込みURL
     * @param favicon サイトアイコン
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Catches the redirect when it arrives as a load start that shouldOverrideUrlLoading did
        // not see, such as a URL given directly to loadUrl.
        Logger.verbose(TAG, "onPageStarted url:" + url);
        // リダイレクトエンドポイント判定
        if ((controller.authManager.customUriScheme != null && url.startsWith(controller.authManager.customUriScheme) && !controller.handled)) {
            Logger.info(TAG, "url is customUriScheme.");
            controller.handled = true;
            try {
                String json = controller.extractResult(url);
                controller.handleSuccess(json);
            } catch (ApiException e) {
                controller.handleError(e.getError());
            } catch (Exception e) {
                Logger.error(TAG, "error=" + e.getMessage());
                e.printStackTrace();
                controller.handleError(null);
            }

        }
    }

    /**
     * WebViewの読み込みが完了したタイミングで呼ばれる
     *
     * @param view WebView
     * @param url 読み込みURL
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.verbose(TAG, "onPageFinished url:" + url);

        // History is cleared after these verification pages finish, so going back does not return
        // to them.
        if(url.startsWith("https://login.weltalin.co.jp/config/login_verify2") ||
           url.startsWith("https://carrier.login.weltalin.co.jp/softbank/confirmation/yid")){
            // 履歴をクリア
            view.clearHistory();
        }

        // Common認可のgrantに接続完了後はWebViewを表示しないようにする
        if ((YConnectManager.debugMode && url.startsWith("https://alpha.auth.login.weltalin.co.jp/yconnect/v1/grant"))
                || url.startsWith("https://auth.login.weltalin.co.jp/yconnect/v1/grant")) {
            view.stopLoading();
        }


        // 認証に到達したあとはWebViewのpageloadを完了する
        if (this.controller.handled) {
            view.stopLoading();
        }
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the certificate. The user then sees the error layout and can leave
        // through its back link.
        handler.cancel();
        if (!controller.handled) {
            controller.showNetworkError();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info(TAG, "onReceivedError");
        if (!controller.handled) {
            controller.showNetworkError();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.info(TAG, "onReceivedError");
        // Only main-frame failures show the error layout. Subresource errors are ignored.
        if (!controller.handled && request.isForMainFrame()) {
            controller.showNetworkError();
        }
    }
}
