/*
 * Watches the WebView loads started by AuthorizationFragment and reports the authorization outcome
 * to its listener, guarded by the completed flag. A load whose URL begins with the custom URI
 * scheme is parsed with the stored nonce into a success result. SSL errors, main-frame load errors
 * and a ten-second TimeoutRunnable posted at construction report an error instead. Whichever path
 * runs first sets completed, so the later ones do nothing, and handleComplete and handleError both
 * drop the listener afterwards.
 */
package jp.co.weltalin.yconnect.sso.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.request.ApiException;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.data.NonceManager;

/**
 * 認証処理中に発生するHTTP Requestのコールバックを受け取るためのクラス
 *
 */
public class LoginWebViewClient extends WebViewClient {
    static final String TAG = LoginWebViewClient.class.getSimpleName();

    /**
     * Shared singleton whose customUriScheme decides which URL counts as the redirect.
     */
    private YConnectManager authManager = YConnectManager.getInstance();

    private AuthorizationFragment fragment;
    private AuthorizationListener listener;

    private Context context;

    /**
     * 認証処理完了判定フラグ
     */
    boolean completed;

    /**
     * コンストラクタ
     *
     * @param context       Context
     * @param fragment      OAuth2.0認証を管理するFragment
     * @param listener      認証処理完了時のリスナ
     */
    public LoginWebViewClient(Context context, AuthorizationFragment fragment, AuthorizationListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.context = context;
        // TimeoutRunnable reads and writes this flag as well as the callbacks here.
        completed = false;

        // 10秒でタイムアウトとする
        Handler handle = new Handler();
        // The timer starts when the client is built, not when the page loads. After 1000 * 10 =
        // 10000 ms, TimeoutRunnable reports an error unless completed is already true. timeoutTask
        // is already set here because field initializers run before the constructor body, and the
        // Handler posts to the Looper of the constructing thread.
        handle.postDelayed(this.timeoutTask, 1000 * 10);
    }


    /**
     * WebViewの読み込みが開始されたタイミングで呼ばれる
     *
     * @param view WebView
     * @param url 読み込みURL
     * @param favicon サイトアイコン
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug(TAG, "onPageStarted:" + url);

        // リダイレクトエンドポイント判定
        if ((this.authManager.customUriScheme != null && url.startsWith(this.authManager.customUriScheme))) {
            if (!completed) {
                // Set before parsing, so a repeated start or the timeout does nothing even if
                // parsing throws.
                completed = true;
                try {
                    this.handleComplete(this.getResultUrl(url));
                } catch (ApiException e) {
                    // An ApiException passes its own error to the listener, while any other
                    // failure reports null.
                    this.handleError(e.getError());
                } catch (Exception e) {
                    Logger.error(TAG, "error=" + e.getMessage());
                    e.printStackTrace();
                    this.handleError(null);
                }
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
        Logger.debug(TAG, "onPageFinished url:" + url);

        // Common認可のgrantに接続完了後はWebViewを表示しないようにする
        if ((YConnectManager.debugMode && url.startsWith("https://alpha.auth.login.weltalin.co.jp/yconnect/v1/grant"))
                || url.startsWith("https://auth.login.weltalin.co.jp/yconnect/v1/grant")) {
            view.stopLoading();
        }

        // 認証に到達したあとはロードを終了する
        if (completed) {
            view.stopLoading();
        }
    }


    /**
     * 証明書エラーの発生時に呼ばれる
     *
     * @param view WebView
     * @param handler SSLエラーハンドル
     * @param error SSLエラー情報
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the certificate so the page does not load. An error is reported only
        // if no outcome was reported yet.
        handler.cancel();
        if (!completed) {
            this.handleError(null);
        }
    }


    /**
     * 認証に失敗したときに呼ばれる
     *
     * @param view WebView
     * @param errorCode エラーコード
     * @param description エラー内容
     * @param failingUrl 失敗したURL
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info(TAG, "onReceivedError url:" + failingUrl);
        if (!completed) {
            this.handleError(null);
        }
    }

    /**
     * 認証に失敗したときに呼ばれる
     *
     * @param view WebView
     * @param request リクエスト
     * @param error エラー内容
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.info(TAG, "onReceivedError url");
        // Only main-frame failures end the flow. Errors from subresources such as images are
        // ignored.
        if (!completed && request.isForMainFrame()) {
            this.handleError(null);
        }
    }

    /**
     * 認証処理が正常終了した時に呼ばれる
     */
    private void handleComplete(String json) {
        // Unlike handleError, this does not set completed, because onPageStarted sets it before
        // calling here.
        Logger.debug(TAG, "handleComplete");
        listener.onSuccess(json);
        this.listener = null;
    }

    /**
     * 認証処理結果URLからデータを取り出す
     *
     * @param resultUrl 認証処理結果URL
     * @return 認証が正常終了した場合の認証結果
     */
    private String getResultUrl(String resultUrl) throws UnsupportedEncodingException, NoSuchAlgorithmException, ApiException {
        // Returns the authorization result string produced by parseResponse from the URL, the
        // scheme and the stored nonce. It does not return a URL.
        NonceManager nonceManager = NonceManager.getInstance();
        nonceManager.init(this.context);
        String nonce = nonceManager.getNonce();
        authManager.parseResponse(
                Uri.parse(resultUrl),
                authManager.customUriScheme,
                nonce
        );
        return authManager.getAuthorizationResult();
    }

    /**
     * 認証処理がエラー終了した時に呼ばれる
     */
    final void handleError(String errorCode) {
        // Set first, so the timeout and any later error callback skip once this error has been
        // reported.
        completed = true;
        Logger.debug(TAG, "handleError errorCode:" + errorCode);
        listener.onError(errorCode);
        this.listener = null;
    }

    /**
     * タイムアウト判定時に呼ばれる
     */
    private final Runnable timeoutTask = new TimeoutRunnable(this);
}
