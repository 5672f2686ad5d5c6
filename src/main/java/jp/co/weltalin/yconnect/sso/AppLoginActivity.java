/*
 * Drives one app login attempt. After startup it asks AppLoginChecker for the data shared between
 * apps, then either tries SLogin with the stored primary and secondary IDs or goes straight to
 * authorization. Authorization runs through AuthorizationFragment with no WebView when the prompt
 * is none, and through AuthorizationWebController in a WebView otherwise. The returned code is
 * exchanged for a token by TokenPublishLoader, and the IDs are saved back as shared data. Failure
 * paths end in finishLogin, which removes any session, reports completion and closes the activity,
 * while the YConnectManager singleton carries mode, prompt and IDs between steps.
 */
package jp.co.weltalin.yconnect.sso;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.tracking.TrackingHelper;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.data.NonceManager;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.WebViewIds;
import jp.co.weltalin.yconnect.sdk.WebViewLayoutIds;
import jp.co.weltalin.yconnect.sso.auth.slogin.SLoginCallback;
import jp.co.weltalin.yconnect.sso.auth.slogin.SLoginTask;
import jp.co.weltalin.yconnect.sso.auth.token.TokenPublishCallback;
import jp.co.weltalin.yconnect.sso.auth.token.TokenPublishLoader;
import jp.co.weltalin.yconnect.sso.webview.AuthorizationFragment;
import jp.co.weltalin.yconnect.sso.webview.AuthorizationListener;
import jp.co.weltalin.yconnect.sso.webview.AuthorizationWebController;
import jp.co.weltalin.yconnect.sso.session.SessionCleaner;
import jp.co.weltalin.yconnect.sso.sharedata.AccountLoader;
import jp.co.weltalin.yconnect.sso.sharedata.AppLoginChecker;
import jp.co.weltalin.yconnect.sso.sharedata.SharedDataCallback;
import jp.co.weltalin.yconnect.sso.sharedata.SharedDataSaver;

/**
 * ログイン画面を制御するActivity.
 */
public class AppLoginActivity extends FragmentActivity
        implements
        SharedDataCallback,
        AuthorizationListener,
        TokenPublishCallback,
        SLoginCallback {

    private static final String TAG = AppLoginActivity.class.getSimpleName();
    private YConnectManager yconnectManager;
    private SLoginTask sLoginTask;
    /**
     * Set only on the prompt=none path; onSuccess and onError detach it when it is present.
     */
    private AuthorizationFragment webAuthorizer;
    /**
     * Set only on the WebView path; onDestroy and the back key reach its WebView through it.
     */
    private AuthorizationWebController authorizeTask;
    /**
     * Read from the authUri extra in onSharedDataReceived and passed unchanged to whichever
     * authorization controller runs.
     */
    private String authUri;
    /**
     * When true, a zero-tap attempt that cannot log in finishes quietly instead of falling back to
     * a visible login page.
     */
    private boolean zeroTapFailSkip;
    /**
     * Loading-indicator handler shared by all steps; it is paused in onPause and given this
     * activity again in onResume.
     */
    private ProgressMessageHandler handler = new ProgressMessageHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate AppLoginActivity");
        yconnectManager = YConnectManager.getInstance();

        // Must be set before any SLoginTask is built, because startSLogin passes display to it.
        yconnectManager.display = "suggest";
        setContentView(WebViewLayoutIds.appsso_webview_app_login);
        // Reports the start of login with the login state as it stands before this attempt.
        TrackingHelper.sendConfirmation(yconnectManager.eventDispatcher, YConnectManager.isLoggedIn(this), yconnectManager.loginMode);
        zeroTapFailSkip = getIntent().getBooleanExtra("zeroTapFailSkip", false);
        // This is sent before onResume, which sets the fragment manager and then flushes pending
        // messages.
        showLoadingMessage();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Logger.debug(TAG, "onPostCreate");

        // ログインエラーチェック
        if (getIntent().getBooleanExtra("preCheckError", false)) {
            Logger.error(TAG, "pre-check error");
            finishLogin();
        } else {
            // Passes this as the SharedDataCallback, so the flow resumes in onSharedDataReceived.
            new AppLoginChecker(getApplicationContext()).check(this);
        }
    }

    @Override
    public void onSharedDataReceived(SharedData sharedData) {
        // 認可リクエストに利用するURIをインテントから取得する。
        authUri = getIntent().getStringExtra("authUri");
        // A caller-supplied URI, such as the one RegistNewAccountActivity sends, bypasses SLogin
        // and goes straight to authorization.
        if (!StringUtils.isEmpty(authUri)) {
            Logger.debug(TAG, "request uri" + authUri);
            handleSharedData(sharedData);
        } else {
            // SLogin needs both IDs; a null sharedData or either ID empty falls through to the
            // checks below.
            if (sharedData != null
                    && !StringUtils.isEmpty(sharedData.getPrimary())
                    && !StringUtils.isEmpty(sharedData.getSecondary())) {
                switch (yconnectManager.loginMode) {
                    case "app_onetap":
                    case "app_zerotap":
                    case "app_promotion":
                        // With one-tap enabled the one-tap settings are reset; otherwise prompt
                        // none is set, so a later successful SLogin authorizes without a WebView.
                        if (yconnectManager.oneTapEnabled) {
                            yconnectManager.resetOneTap();
                        } else {
                            yconnectManager.setPrompt(new String[] {"none"});
                        }
                        startSLogin(sharedData.getPrimary(), sharedData.getSecondary());
                        return;
                    default:
                        break;
                }
            }

            // Reached when SLogin is not attempted; only zero-tap with the skip flag ends here
            // without showing a page.
            if ("app_zerotap".equals(yconnectManager.loginMode) && zeroTapFailSkip) {
                Logger.debug(TAG, "zero tap fail skip");
                finishLogin();
            } else {
                Logger.debug(TAG, "open Authorization by webview");
                handleSharedData(sharedData);
            }
        }
    }

    /**
     * SLogin APIを呼び出して、SSOログインを試みる。
     * @param primary   プライマリID
     * @param secondary セカンダリID
     */
    private void startSLogin(String primary, String secondary) {
        Logger.info(TAG, "call sLogin.");
        // The task reports back through onSLoginSuccess or onSLoginFailed on this activity.
        sLoginTask = new SLoginTask(primary, secondary, yconnectManager.display, yconnectManager.clientId, yconnectManager.getState(), yconnectManager.loginMode, this);
        sLoginTask.execute(this);
    }

    @Override
    public void onSLoginSuccess() {
        Logger.info(TAG, "slogin success.");
        // The task is released in both outcomes before the next step starts.
        sLoginTask.release();
        requestAuthorization();
    }

    @Override
    public void onSLoginFailed(String errorCode) {
        Logger.error(TAG, "slogin failed. errorCode:" + errorCode);
        sLoginTask.release();

        // A null code, or a numeric code of 11000 and above, takes the error path; for example
        // "10500" instead reloads the account through AccountLoader with an AppLoginCallback.
        if (errorCode == null || Integer.parseInt(errorCode) >= 11000) {
            handleLoginError();
        } else {
            new AccountLoader(getApplicationContext()).load(new AppLoginCallback(this));
        }
    }

    final void handleLoginError() {
        // zeroTapFailSkipをチェック
        if (zeroTapFailSkip) {
            finishLogin();
        } else {
            // Only one-tap shows a toast; every mode then retries with prompt recognize, which
            // sends requestAuthorization down the WebView path.
            if ("app_onetap".equals(yconnectManager.loginMode)) {
                Toast.makeText(this, "ログインできませんでした", Toast.LENGTH_LONG).show();
            }

            yconnectManager.setPrompt(new String[] {"recognize"});
            requestAuthorization();
        }
    }

    /**
     * 共有データにセカンダリIDがあれば保持して、認可をリクエストする。
     * @param sharedData アプリ間共有データ（nullの場合あり）
     */
    private void handleSharedData(SharedData sharedData) {
        // Only a non-empty secondary ID replaces the manager's value; otherwise the previous
        // secondaryId stays.
        if (sharedData != null && !StringUtils.isEmpty(sharedData.getSecondary())) {
            yconnectManager.secondaryId = sharedData.getSecondary();
        }
        requestAuthorization();
    }

    /**
     * 認可をリクエストする。<br>
     * prompt=noneの場合はWebViewを表示せずに、それ以外の場合はWebViewで行う。
     */
    private void requestAuthorization() {
        try {
            Logger.info(TAG, "Request authorization.");
            // The prompt set earlier picks the path: onSharedDataReceived may set none, and
            // handleLoginError sets recognize.
            if (yconnectManager.hasPrompt("none")) {
                webAuthorizer = new AuthorizationFragment(this);
                webAuthorizer.startAuthorization(this, authUri);

            } else {
                hideLoadingMessage(); // WebViewを読み込む前にぐるぐるを終了する
                authorizeTask = new AuthorizationWebController(this);
                authorizeTask.load(authUri, this);
            }

        } catch (Exception e) {
            // Any exception while starting either controller ends the login instead of leaving the
            // loading screen up.
            Logger.error(TAG, "error=" + e.getMessage());
            e.printStackTrace();
            finishLogin();
        }
    }

    @Override
    public void onSuccess(String authorizatinCode) {
        //### トークン取得開始 ###

        // 認可コードを取得できた際に呼び出される。
        // 次の処理（トークン取得）を開始する。
        Logger.info(TAG, "Authorization success.");

        // On the prompt=none path the loading indicator was never hidden; it is shown again only
        // after a WebView replaced it.
        if (!yconnectManager.hasPrompt("none")) {
            showLoadingMessage();
        }
        //AuthorizationFragment の後処理
        if (webAuthorizer != null) {
            webAuthorizer.detach();
        }
        // Continues in publishToken, whose loader reports to onTokenLoaderFinished.
        publishToken(authorizatinCode);
    }

    @Override
    public void onError(String errorId) {
        //### フローの終了 ###

        Logger.info(TAG, "Authorization failed.");
        //AuthorizationFragment の後処理
        if (webAuthorizer != null) {
            webAuthorizer.detach();
        }
        // ログインがキャンセルされたかチェック
        if ("login_skiped".equals(errorId)) {
            // ログインキャンセルを通知
            if (yconnectManager.eventDispatcher != null) {
                yconnectManager.eventDispatcher.notifySkipped();
            }
        }

        // Every authorization error, a skip included, ends the flow here; the skip notice is sent
        // in addition to this.
        finishLogin();
    }

    private void publishToken(String authorizatinCode) {
        Logger.info(TAG, "call PublishToken.");
        String nonce;
        // If the nonce cannot be initialized or read, the login ends before any token request is
        // made.
        try {
            NonceManager nonceManager = NonceManager.getInstance();
            nonceManager.init(getApplicationContext());
            nonce = nonceManager.getNonce();
        } catch (Exception e) {
            Logger.error(TAG, "load nonce.");
            finishLogin();
            return;
        }
        Bundle bundleData = new Bundle();
        bundleData.putString("code", authorizatinCode);
        bundleData.putString("nonce", nonce);
        bundleData.putString("clientId", yconnectManager.clientId);
        bundleData.putString("redirectUri", yconnectManager.redirectUri);
        TokenPublishLoader loader = new TokenPublishLoader(getApplicationContext(), this);
        // Every token request uses loader id 0; initLoader returns an existing loader with that
        // id, which is why onTokenLoaderFinished destroys it.
        getSupportLoaderManager().initLoader(0, bundleData, loader);
    }

    /**
     * トークン発行ローダーの完了時に呼び出される。
     * @param hasStatusOk トークン発行に成功したか
     */
    @Override
    public void onTokenLoaderFinished(Boolean hasStatusOk) {
        Logger.verbose(TAG, "onGetTokenLoaderFinished.");
        // The loader is destroyed first, so a later publishToken in this activity starts a new
        // loader instead of reusing the finished one.
        getSupportLoaderManager().destroyLoader(0);

        if (!hasStatusOk) {
            Logger.info(TAG, "Token publish faild.");
            finishLogin();

        } else {
            // On success the manager's primary ID and the secondary ID kept by handleSharedData
            // are stored for other apps; AppLoginReloadCallback continues from there.
            SharedData sharedData = new SharedData(yconnectManager.getPrimaryId(), yconnectManager.secondaryId);
            new SharedDataSaver(getApplicationContext()).save(sharedData, new AppLoginReloadCallback(this));
        }
    }

    final void finishLogin() {
        hideLoadingMessage();

        // セッションが存在する場合は削除してログアウトする
        if (YConnectManager.hasSession(getApplicationContext())) {
            // Runs on the failure paths, so a session created partway through is removed, and the
            // completion event sent next sees the cleared state.
            SessionCleaner.clean(getApplicationContext());
            yconnectManager.logout(this);
        }

        // 認証完了を通知
        TrackingHelper.sendCompletion(yconnectManager.eventDispatcher, YConnectManager.isLoggedIn(this), yconnectManager.loginMode);

        finish();
    }

    private void showLoadingMessage() {
        String message = "読み込み中...";
        // The sync text replaces the default only when the caller sets displaySyncMsg.
        if (getIntent().getBooleanExtra("displaySyncMsg", false)) {
            message = "Yahoo! JAPAN ID\nログイン情報の同期中";
        }
        // Message code 1 carries the text; hideLoadingMessage sends code 2 with no text.
        handler.sendMessage(handler.obtainMessage(1, message));
    }

    private void hideLoadingMessage() {
        handler.sendMessage(handler.obtainMessage(2));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose(TAG, "onResume");
        // The fragment manager is set before flushing, matching the pause() call in onPause.
        handler.setFragmentManager(this);
        handler.flushPendingMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose(TAG, "onPause");
        handler.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.verbose(TAG, "onDestroy");
        // Drops the activity reference that was given in onResume.
        handler.setFragmentManager(null);

        if (authorizeTask != null) {
            // WebViewを破棄する
            WebView webView = authorizeTask.getWebView();
            if (webView != null) {
                // WebViewの親Viewを取得
                ViewGroup parentView = (ViewGroup) webView.getParent();
                // WebViewを削除
                if (parentView != null) {
                    // The WebView is taken out of its parent before destroy, as WebView.destroy
                    // expects a view no longer attached.
                    parentView.removeView(webView);
                }
                if (webView != null) {
                    webView.stopLoading();
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();
                    webView.setWebChromeClient(null);
                    webView.setWebViewClient(null);
                    webView.destroy();
                }
            }
        }
    }

    /**
     * キーが押下時にコールバックされるメソッド
     * @param keyCode 押下されたキーコード
     * @param event イベント
     * @return 処理の結果を返します。
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // キーが押された時の処理
        boolean ret = false;
        switch (keyCode) {
        // 物理バックキーが押された場合
            case KeyEvent.KEYCODE_BACK:
                // WebViewオブジェクトが取得出来なかった場合は何もしない
                if (authorizeTask != null) {
                    // Only reached on the WebView path; on the prompt=none path authorizeTask is
                    // null and the back key returns false without calling super.
                    WebView webview = authorizeTask.getWebView();
                    if (webview.canGoBack()) {
                        // ネットワークエラー画面が表示されている場合は一つ前の画面に戻らずに終了
                        final View errorView = findViewById(WebViewIds.appsso_webview_network_error);
                        // Going back from the network error view would leave the error page, so
                        // the login ends instead; otherwise the WebView steps back one page, and
                        // either way the key is consumed.
                        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                            finishLogin();
                        } else {
                            webview.goBack();
                        }
                        ret = true;
                    } else {
                        // With no page history, the default back handling applies.
                        ret = super.onKeyUp(keyCode, event);
                    }
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }
}
