/*
 * Shows the login promotion page. onCreate logs a page view, builds HTML from the intent extras
 * and loads it into a JavaScript-enabled WebView, and the display time is saved in
 * AppLoginStorage. PromotionWebChromeClient handles the page's alerts, and the package-private
 * methods and loginRequested field can be reached from that client in the same package. A login
 * started here uses request code 1000, and its result closes the promotion.
 */
package jp.co.weltalin.yconnect.sso;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.tracking.TrackingEvent;
import jp.co.weltalin.yconnect.core.tracking.TrackingHelper;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.sdk.WebViewIds;
import jp.co.weltalin.yconnect.sdk.WebViewLayoutIds;
import jp.co.weltalin.yconnect.sso.html.PromotionHtmlBuilder;

/**
 * Shows the app login promotion in a WebView.
 */
public class ShowPromotionViewActivity extends Activity {
    static final String TAG = ShowPromotionViewActivity.class.getSimpleName();
    private WebView webView;
    private String promotionHtml;
    private YConnectManager yconnectClient;
    boolean loginRequested = false;

    /**
     * Called when the activity is starting. This is the first callback and where you must get the all resources needed.
     * @param savedInstanceState The activity's previously frozen state.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate AppLoginPromotionActivity");

        setContentView(WebViewLayoutIds.appsso_webview_show_promotion_view);

        // YConnectManagerのインスタンスを取得
        yconnectClient = YConnectManager.getInstance();

        // The page view is sent before the HTML is built, so it is logged even if building fails
        // and the activity closes.
        sendPromotionLog();

        try {
            Logger.info(TAG, "Request app login promotion.");

            // インテントからの情報を取得
            Intent intent = getIntent();
            // extras may be null when the intent carries none; it is passed to
            // PromotionHtmlBuilder unchanged.
            Bundle extras = intent.getExtras();

            // HTMLの生成
            promotionHtml = PromotionHtmlBuilder.build(getApplicationContext(), extras);
            loadPromotionPage();

        } catch (IOException e) {
            e.printStackTrace();
            // Without HTML there is nothing to show, so the activity closes without setting a
            // result.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Webビューのリジューム対応
        if (webView != null) {
            // resumeTimers acts on all WebViews in the process, so it also restarts timers paused
            // by another WebView.
            webView.resumeTimers();
        }
    }

    /**
     * Send a promotion screen transition log.
     */
    private void sendPromotionLog() {
        // The tracker is optional; when it is absent, no page view is logged.
        if (yconnectClient.tracker != null) {
            HashMap<String, String> params = TrackingHelper.createPageParams("promotion", YConnectManager.isLoggedIn(this));

            List<TrackingEvent> events = new ArrayList<TrackingEvent>();
            TrackingEvent navTrack = new TrackingEvent("nav");
            // Lists the links on the page for the log: skip under nav and login under contents,
            // each with value "0".
            navTrack.addEvent("skip", "0");
            events.add(navTrack);
            TrackingEvent contentsTrack = new TrackingEvent("contents");
            contentsTrack.addEvent("login", "0");
            events.add(contentsTrack);

            yconnectClient.tracker.sendPageView(params, events);
        }
    }

    /**
     * Displays a promotion with a WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadPromotionPage() {
        Logger.debug(TAG, "Request login promotion.");

        WebViewClient webvClient = new WebViewClient();

        webView = (WebView) findViewById(WebViewIds.webview_show_promotion_view);
        // clearCache(true) empties both memory and disk cache, so resources the page refers to are
        // fetched again.
        webView.clearCache(true);
        webView.setScrollBarStyle(webView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webvClient);
        // Android API Level 11〜16のみ実行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // API levels 11 to 16 register searchBoxJavaBridge_ as a JavaScript interface by
            // default; removing it keeps page script from reaching it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webView.setWebChromeClient(new PromotionWebChromeClient(this));
        // Timers may be paused process-wide by another WebView; resuming them lets this page's
        // scripts run.
        webView.resumeTimers();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadDataWithBaseURL("file:///android_asset/", promotionHtml, "text/html", "utf-8", null);

        // プロモーション表示時刻を保存
        AppLoginStorage storage = new AppLoginStorage(getApplicationContext());
        // The time is saved as a string of milliseconds since the epoch, each time the page is
        // loaded.
        String currentTime = String.valueOf(System.currentTimeMillis());
        Logger.debug(TAG, "currentTime : " + currentTime);
        storage.saveDialogDisplayTime(currentTime);
    }

    /**
     * Sends a tracking event.
     * @param action The category of the event.
     * @param value The name of the event.
     */
    final void sendLoginEvent(String action, String value) {
        // トラッキングイベントを送信する
        if (yconnectClient.tracker != null) {
            yconnectClient.tracker.sendEvent(action, value, "0");
        }
    }

    /**
     * Calls startLogin when the user clicks the Login button.
     */
    final void requestLogin() {
        Logger.info(TAG, "Request login.");
        // Request code 1000 is matched in onActivityResult to close this screen when login
        // returns.
        YConnectManager.getInstance().startLogin(this, 1000);
    }

    /**
     * Closes the promotion when the user clicks the Skip button.
     */
    final void skipLogin() {
        Logger.info(TAG, "Request skip.");
        // No result is set, so a caller waiting on this activity receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any result code for request 1000, success or not, closes the promotion; other request
        // codes are ignored.
        if (requestCode == 1000) {

            finish();
            return;
        }
    }
}
