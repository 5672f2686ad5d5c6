/*
 * Drives the authorization flow in a WebView from the given Activity's layout and turns the
 * redirect to the custom URI scheme into a result for an AuthorizationListener. load installs a
 * NavigationWebViewClient and a ProgressWebChromeClient, and both call back into this object and
 * share its package-visible handled flag, authManager and activity fields. On the redirect,
 * extractResult parses the URL with the stored nonce. handleSuccess or handleError then notifies
 * the listener, and cleanup releases the listener, the activity and the progress handler's
 * fragment manager, after which the controller holds no activity.
 */
package jp.co.weltalin.yconnect.sso.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.request.ApiException;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.data.NonceManager;
import jp.co.weltalin.yconnect.sdk.WebViewIds;
import jp.co.weltalin.yconnect.sdk.WebViewLayoutIds;
import jp.co.weltalin.yconnect.sso.ProgressMessageHandler;

/**
 * 認証を実行するWebViewを保持する
 */
@SuppressLint("SetJavaScriptEnabled")
public class AuthorizationWebController {
    static final String TAG = AuthorizationWebController.class.getSimpleName();

    /**
     * Shared with NavigationWebViewClient, which reads its customUriScheme to recognize the
     * redirect.
     */
    YConnectManager authManager;
    private WebView webView;
    Activity activity;
    private AuthorizationListener listener;
    private ProgressMessageHandler progressHandler;
    /**
     * Becomes true once the redirect is taken. NavigationWebViewClient then blocks further URLs,
     * ignores errors and stops loads when they finish.
     */
    boolean handled;


    /**
     * The progress handler gets the activity at construction, and cleanup later resets it to null.
     */
    public AuthorizationWebController(FragmentActivity activity) {
        progressHandler = new ProgressMessageHandler();

        this.activity = activity;

        // 処理中ダイアログのFragmentManagerをセット
        this.progressHandler.setFragmentManager(activity);
    }

    /**
     * Must run before any client callback, because it sets the listener and webView those
     * callbacks use.
     */
    public void load(String authUrl, AuthorizationListener listener) {
        this.listener = listener;

        activity.setContentView(WebViewLayoutIds.appsso_webview_authorization);

        this.authManager = YConnectManager.getInstance();

        // webで認証しているかのフラグ。これがtrueならWebViewClientの各メソッド処理の対象外とする。
        this.handled = false;
        // Authorizaton URIを生成する
        if (StringUtils.isEmpty(authUrl)) {
            // If the URI cannot be built, the listener receives a null error code and no WebView
            // is configured.
            try {
                authManager.initialize(authManager.clientId, authManager.customUriScheme, activity.getApplicationContext());
                authUrl = authManager.getAuthorizationUri().toString();
            } catch (Exception e) {
                Logger.error(TAG, "error:" + e.getMessage());
                e.printStackTrace();
                this.handleError(null);
                return;
            }
        }

        Logger.info(TAG, "Authorization uri:" + authUrl);
        // The layout set above must contain this id, which is why the lookup comes after
        // setContentView.
        webView = (WebView) activity.findViewById(WebViewIds.appsso_webview_authorization);

        // resumeTimers acts on all WebViews in the process, so timers paused elsewhere restart
        // here too.
        webView.resumeTimers();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setUseWideViewPort(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new NavigationWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Passing true also clears disk files, so the authorization page is fetched fresh.
        webView.clearCache(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setUseWideViewPort(false);
        webView.loadUrl(authUrl);

        // On API levels 11 through 16 only, the JavaScript interface registered under this name is
        // removed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    public WebView getWebView() {
        return this.webView;
    }


    /**
     * ネットワークエラー発生時に表示するレイアウトを有効する
     */
    final void showNetworkError() {
        // Replaces the WebView with the error layout. Its back link ends the flow through
        // BackLinkClickListener, which calls handleError(null).
        View networkErrorLayout = activity.findViewById(WebViewIds.appsso_webview_network_error);
        TextView textView = (TextView) activity.findViewById(WebViewIds.appsso_webview_back_link);
        textView.setOnClickListener(new BackLinkClickListener(this));

        // 認証系WebView non-visibleにする
        webView.setVisibility(View.GONE);

        // ネットワークエラー時表示レイアウトを表示する
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 認証処理結果URLからデータを取り出す
     *
     * @param resultUrl 認証処理結果URL
     * @return 認証が正常終了した場合の認証結果
     */
    final String extractResult(String resultUrl) throws UnsupportedEncodingException, NoSuchAlgorithmException, ApiException {
        // The stored nonce is passed with the URL and scheme to parseResponse, and
        // getAuthorizationResult then returns what that parse produced. Parse failures reach the
        // caller as the declared exceptions.
        NonceManager nonceManager = NonceManager.getInstance();
        nonceManager.init(this.activity.getApplicationContext());
        String nonce = nonceManager.getNonce();
        authManager.parseResponse(
                Uri.parse(resultUrl),
                this.authManager.customUriScheme,
                nonce
        );
        return authManager.getAuthorizationResult();
    }


    /**
     * 認証処理が正常終了した時に呼ばれる
     */
    final void handleSuccess(String json) {
        // The listener is notified before cleanup, because cleanup clears it.
        Logger.verbose(TAG, "handleSucceed");
        listener.onSuccess(json);
        this.cleanup();
    }


    /**
     * 認証処理がエラー終了した時に呼ばれる
     */
    final void handleError(String errorCode) {
        Logger.info(TAG, "handleError errorCode:" + errorCode);
        listener.onError(errorCode);
        this.cleanup();
    }

    /**
     * Drops the references so the controller no longer holds the activity or the listener after
     * the flow ends.
     */
    private void cleanup() {
        this.listener = null;
        this.activity = null;
        this.progressHandler.setFragmentManager(null);
    }

    /**
     * Message codes 1 and 2 are handled by ProgressMessageHandler. Sending through the handler
     * queues the dialog change instead of running it inline.
     */
    final void showProgress() {
        Message showProgress = progressHandler.obtainMessage(1);
        progressHandler.sendMessage(showProgress);
    }

    final void hideProgress() {
        Message hideProgress = progressHandler.obtainMessage(2);
        progressHandler.sendMessage(hideProgress);
    }
}
