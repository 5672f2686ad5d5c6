/*
 * Shows the one-tap login page for a user already known from shared app data. On create it shows
 * the loading indicator and puts the YConnectManager singleton into app_onetap mode. onPostCreate
 * asks AppLoginChecker for shared data, and onSharedDataReceived then does one of two things: it
 * fills a raw HTML template with the user ID, stylesheet and image resources and shows it in a
 * JavaScript-enabled WebView, or it starts AppLoginActivity. Each AppLoginActivity launch uses
 * request code 1000, and onActivityResult closes this activity when that request returns.
 */
package jp.co.weltalin.yconnect.sso;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.core.util.UserIdUtils;
import jp.co.weltalin.yconnect.sdk.DrawableIds;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.StyleIds;
import jp.co.weltalin.yconnect.sdk.WebViewIds;
import jp.co.weltalin.yconnect.sdk.WebViewLayoutIds;
import jp.co.weltalin.yconnect.sso.sharedata.AppLoginChecker;
import jp.co.weltalin.yconnect.sso.sharedata.SharedDataCallback;

/**
 * ワンタップログイン画面Activity
 *
 */
public class OneTapLoginViewActivity extends FragmentActivity implements SharedDataCallback {

    static final String TAG = OneTapLoginViewActivity.class.getSimpleName();
    /**
     * Null until loadLoginView runs; onResume and the back key check for that.
     */
    WebView webView;
    /**
     * Raw template text that loadLoginView rewrites step by step.
     */
    private String loginHtml;
    boolean loginViewLoaded = false;
    private YConnectManager yconnectManager;
    private ProgressMessageHandler handler = new ProgressMessageHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate OneTapLoginViewActivity");
        showLoadingMessage();
        initLoginSession();
    }

    private void initLoginSession() {
        yconnectManager = YConnectManager.getInstance();
        // Resets one-tap state and fixes the mode before onPostCreate starts the shared-data
        // check.
        yconnectManager.resetOneTap();
        yconnectManager.loginMode = "app_onetap";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Logger.debug(TAG, "onPostCreate");

        // Passes this as the callback, so the flow continues in onSharedDataReceived.
        new AppLoginChecker(getApplicationContext()).check(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.verbose(TAG, "onResume");

        if (webView != null) {
            // Restarts timers for a view that already exists; loadLoginView calls resumeTimers for
            // a new one.
            webView.resumeTimers();
        }
        handler.setFragmentManager(this);
        handler.flushPendingMessages();
    }

    /**
     * 共有情報を取得した後に呼び出されるメソッド
     * @param sharedData 共有データ
     */
    @Override
    public void onSharedDataReceived(SharedData sharedData) {
        Logger.debug(TAG, "onFinishedGetSharedData");

        // Hidden before either branch, since both replace the loading screen with another view or
        // another activity.
        hideLoadingMessage();

        // 共有データの内容をチェック
        if (sharedData != null && !StringUtils.isEmpty(sharedData.getPrimary()) && !StringUtils.isEmpty(sharedData.getSecondary())) {
            String userId = UserIdUtils.getUserId(sharedData.getPrimary());

            // A primary ID for which getUserId yields null is handled like missing data and sends
            // the user to AppLoginActivity.
            if (userId == null) {
                // ログイン画面へ遷移する
                startActivityForResult(new Intent(getApplicationContext(), AppLoginActivity.class), 1000);
            } else {
                Logger.info(TAG, "User ID is " + userId);

                yconnectManager = YConnectManager.getInstance();
                // The layout is set only here, so findViewById in loadLoginView depends on this
                // running first.
                setContentView(WebViewLayoutIds.appsso_webview_onetap_login_view);
                InputStream is;
                try {
                    Logger.info(TAG, "Request onetap login view.");
                    is = getResources().openRawResource(StyleIds.appsso_login_onetap);
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    String readStr = null;
                    // Each line is rejoined with a newline, because readLine strips line endings.
                    while ((readStr = bufferedReader.readLine()) != null) {
                        stringBuilder.append(readStr + "\n");
                    }
                    loginHtml = stringBuilder.toString();
                    is.close();
                    bufferedReader.close();
                    loadLoginView(userId);

                } catch (IOException e) {
                    Logger.error(TAG, "error=" + e.getMessage());
                    e.printStackTrace();
                }
            }

        } else {
            // ログイン画面へ遷移する
            startActivityForResult(new Intent(getApplicationContext(), AppLoginActivity.class), 1000);
        }
    }

    /**
     * ログイン画面のHTMLにユーザーIDとリソースを埋め込み、JavaScriptを有効にしたWebViewで表示する。
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadLoginView(String userId) {
        Logger.verbose(TAG, "Request loginView.");

        // replaceAll reads each placeholder as a regular expression and puts the resource text in
        // its place throughout the template.
        loginHtml = loginHtml.replaceAll("%yid", userId);

        // The stylesheet is read from a raw resource and inlined, so the page needs no separate
        // CSS file.
        loginHtml = loginHtml.replaceAll("%css", StringUtils.readStream(getResources().openRawResource(StyleIds.appsso_style)));
        loginHtml = loginHtml.replaceAll("%appsso_y129", getResourceString(DrawableIds.appsso_y129));
        loginHtml = loginHtml.replaceAll("%appsso_logo", getResourceString(DrawableIds.appsso_logo));
        // Longer names go before their prefixes: replacing %appsso_proceed first would also match
        // inside %appsso_proceed_on and leave a stray _on, and the same holds for switch, delete
        // and setting.
        loginHtml = loginHtml.replaceAll("%appsso_proceed_on", getResourceString(DrawableIds.appsso_proceed_on));
        loginHtml = loginHtml.replaceAll("%appsso_proceed", getResourceString(DrawableIds.appsso_proceed));
        loginHtml = loginHtml.replaceAll("%appsso_switch_on", getResourceString(DrawableIds.appsso_switch_on));
        loginHtml = loginHtml.replaceAll("%appsso_switch", getResourceString(DrawableIds.appsso_switch));
        loginHtml = loginHtml.replaceAll("%appsso_delete_on", getResourceString(DrawableIds.appsso_delete_on));
        loginHtml = loginHtml.replaceAll("%appsso_delete", getResourceString(DrawableIds.appsso_delete));
        loginHtml = loginHtml.replaceAll("%appsso_setting_on", getResourceString(DrawableIds.appsso_setting_on));
        loginHtml = loginHtml.replaceAll("%appsso_setting", getResourceString(DrawableIds.appsso_setting));

        WebViewClient webViewClient = new WebViewClient();
        // Needs the layout set in onSharedDataReceived; before that, findViewById would return
        // null.
        webView = (WebView) findViewById(WebViewIds.webview_onetap_login_view);

        webView.clearCache(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(webViewClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 11 through 16 the interface of this name is removed before JavaScript is
            // enabled below.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        OneTapWebChromeClient webChromeClient = new OneTapWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.resumeTimers();
        // The asset base URL lets relative references in the page resolve against the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", loginHtml, "text/html", "utf-8", null);
    }

    /**
     * リソースIDから文字列を取得するメソッド
     * @param drawableId リソースID
     * @return リソース文字列
     */
    private String getResourceString(int drawableId) {
        return StringUtils.readResource(getApplicationContext(), drawableId);
    }

    /**
     * Not called within this file; it starts AppLoginActivity and finishes at once instead of
     * waiting for the result.
     */
    final void launchAppLogin() {
        Logger.verbose(TAG, "Request one tap login.");
        startActivityForResult(new Intent(this, AppLoginActivity.class), 1000);
        finish();
    }

    final void requestAccountChange() {
        Logger.info(TAG, "Request account change.");
        try {
            // Prompt select_account and mode app_login_another_account go into the shared manager
            // before AppLoginActivity reads them; if anything throws, this activity closes.
            yconnectManager.setPrompt(new String[] {"select_account"});
            yconnectManager.loginMode = "app_login_another_account";
            startActivityForResult(new Intent(getApplicationContext(), AppLoginActivity.class), 1000);
        } catch (Exception e) {
            Logger.error(TAG, "error=" + e.getMessage());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
        // Any result from an AppLoginActivity launch, success or not, closes this activity;
        // resultCode is only logged.
        case 1000:
            finish();
            break;
        default:
            break;
        }
    }

    private void showLoadingMessage() {
        // Unlike in AppLoginActivity, code 1 is sent here with no text.
        handler.sendMessage(handler.obtainMessage(1));
    }

    private void hideLoadingMessage() {
        handler.sendMessage(handler.obtainMessage(2));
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
        handler.setFragmentManager(null);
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
                // With the page loaded and no history, the key runs the page's alert(isSet) script
                // and returns false without default handling; otherwise the default back behavior
                // applies.
                if (webView != null && !webView.canGoBack()) {
                    // Webviewからアラートの表示を呼び出す
                    webView.loadUrl("javascript:alert(isSet)");
                } else {
                    ret = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }
}
