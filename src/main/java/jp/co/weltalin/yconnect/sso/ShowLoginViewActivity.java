/*
 * Shows a login and registration screen in a WebView with JavaScript enabled, built from a raw
 * HTML template. onCreate sends a page view with login and reg events when a tracker is set, fills
 * the template's % placeholders with CSS and base64 images, and loads the page.
 * ShowLoginWebChromeClient receives this activity. The package-private onLogin and onRegistration
 * both start the next flow with request code 1000, and any result for that code closes this
 * screen.
 */
package jp.co.weltalin.yconnect.sso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.tracking.TrackingEvent;
import jp.co.weltalin.yconnect.core.tracking.TrackingHelper;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.sdk.DrawableIds;
import jp.co.weltalin.yconnect.sdk.StyleIds;
import jp.co.weltalin.yconnect.sdk.WebViewIds;
import jp.co.weltalin.yconnect.sdk.WebViewLayoutIds;

/**
 * ログイン画面(ログイン / 新規登録)をWebViewで表示する.
 */
public class ShowLoginViewActivity extends Activity {

    static final String TAG = ShowLoginViewActivity.class.getSimpleName();
    boolean loginSent = false;
    private YConnectManager yconnectClient;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WebViewLayoutIds.appsso_webview_show_login_view);
        yconnectClient = YConnectManager.getInstance();

        // Tracking is optional; with no tracker nothing is sent.
        if (yconnectClient.tracker != null) {
            HashMap<String, String> params = TrackingHelper.createPageParams("login", YConnectManager.isLoggedIn(this));
            List<TrackingEvent> events = new ArrayList<TrackingEvent>();
            TrackingEvent contents = new TrackingEvent("contents");
            contents.addEvent("login", "0");
            contents.addEvent("reg", "0");
            events.add(contents);
            yconnectClient.tracker.sendPageView(params, events);
        }

        // An unreadable resource yields "" from readStream, so the page loads empty instead of
        // failing.
        String html = StringUtils.readStream(getResources().openRawResource(StyleIds.appsso_login_view));
        html = html.replace("%css", StringUtils.readStream(getResources().openRawResource(StyleIds.appsso_style)));
        // Images are inlined as data URIs, so the page needs no separate file loads for them.
        html = html.replace("%appsso_login", StringUtils.readResource(getApplicationContext(), DrawableIds.appsso_login));
        html = html.replace("%appsso_reg", StringUtils.readResource(getApplicationContext(), DrawableIds.appsso_reg));

        WebView webView = (WebView) findViewById(WebViewIds.webview_show_login_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ShowLoginWebChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // The asset base URL makes relative references in the template resolve under the app's
        // assets folder; no history URL is given.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    final void sendLoginEvent(String action, String value) {
        if (yconnectClient.tracker != null) {
            // Without a tracker the event is dropped.
            yconnectClient.tracker.sendEvent(action, value, "0");
        }
    }

    final void onLogin() {
        Logger.info(TAG, "Request login.");
        // Passes request code 1000, the same code registration uses and onActivityResult checks.
        yconnectClient.startLogin(this, 1000);
    }

    final void onRegistration() {
        Logger.info(TAG, "Request registration.");
        startActivityForResult(new Intent(this, RegistNewAccountActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 1000, including a cancel, finishes this activity; other
        // request codes are ignored.
        if (requestCode == 1000) {
            finish();
        }
    }
}
