/*
 * Runs an OAuth authorization page in a WebView inside a caller-supplied Activity and reports the
 * outcome through an AuthorizationListener. The listener given to the constructor is handed to a
 * LoginWebViewClient in startAuthorization, and that client calls onSuccess or onError as the page
 * loads. When no URL is passed, the shared YConnectManager is initialized again from its own
 * stored client id and scheme, and then builds the authorization URI.
 */
package jp.co.weltalin.yconnect.sso.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.sdk.WebViewIds;
import jp.co.weltalin.yconnect.sdk.WebViewLayoutIds;

/**
 * アクセストークン取得のためのOAuth2.0認証を管理するクラス
 */
@SuppressLint("SetJavaScriptEnabled")
public class AuthorizationFragment extends FragmentActivity {
    private static final String TAG = AuthorizationFragment.class.getSimpleName();
    // 認証処理完了時のリスナ
    private AuthorizationListener listener = null;

    public AuthorizationFragment(AuthorizationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        // resumeTimers acts on all WebViews, so a temporary instance is enough
        web.resumeTimers();
    }

    /**
     * OAuth2.0認証処理を開始する
     *
     * @param activity  認証処理を開始するActivity
     * @param authUrl   認証処理を開始するURL
     */
    public void startAuthorization(Activity activity, String authUrl) {
        try {
            // The layout must be set before the findViewById below. If the view is missing, the
            // lookup returns null, the call on it throws, and the catch reports an error.
            activity.setContentView(WebViewLayoutIds.appsso_webview_authorization);

            // The client is created before the page load, so the ten-second timeout started in its
            // constructor covers the whole flow.
            final LoginWebViewClient client = new LoginWebViewClient(
                    activity.getApplicationContext(), this, this.listener);

            // Authorizaton URIを生成する
            if (StringUtils.isEmpty(authUrl)) {
                YConnectManager authManager = YConnectManager.getInstance();
                authManager.initialize(authManager.clientId, authManager.customUriScheme, activity.getApplicationContext());
                authUrl = authManager.getAuthorizationUri().toString();
            }

            Logger.info(TAG, "Authorization uri:" + authUrl);

            WebView web = (WebView) activity.findViewById(WebViewIds.appsso_webview_authorization);
            web.setWebViewClient(client);
            web.setWebChromeClient(new WebChromeClient());
            web.getSettings().setJavaScriptEnabled(true);
            web.clearCache(true);
            // The WebView stays hidden, and the flow is followed only through the client's
            // callbacks.
            web.setVisibility(View.GONE);
            web.loadUrl(authUrl);

            // On API levels 11 through 16 only, the JavaScript interface registered under this
            // name is removed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                    && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                web.removeJavascriptInterface("searchBoxJavaBridge_");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure, such as a missing view or a failed URI build, ends the flow with
            // a null error code.
            listener.onError(null);
        }
    }

    /**
     * 後始末を行う
     */
    public void detach() {
        // This clears only this object's reference. The LoginWebViewClient already created keeps
        // its own listener field.
        this.listener = null;
    }
}
