package jp.co.weltalin.android.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import java.util.UUID;

/**
 * 広告設定. The app's entry to the ad SDK: page views (setPageName, prepare, send),
 * ad loads (setSpaceId, load) and the B cookie of this install.
 * Requests go to the ad server through {@link ALService}; an ad that comes back is shown over the
 * resumed activity by {@link AdActivityHost}; its links open in {@link AdBrowserActivity}.
 */
public class AdConfig {
    /** 広告サーバ */
    static final String AD_SERVER = "http://ad.example";
    /** 設定ファイル名 */
    static final String PREFS = "jp.co.weltalin.android.ads";

    /** Whether ad WebViews resume the process-wide WebView timers (another view may have paused them). */
    private static boolean needWebViewResumeTimers = false;
    /** アプリケーションコンテキスト(ブラウザ起動用) */
    private static Context appContext;

    /** コンテキスト */
    private final Context context;
    /** アプリID */
    private final String appId;
    /** 広告枠の種類 */
    private final String adPosition;
    /** スペースID */
    private String spaceId;
    /** ページ名 */
    private String pageName;
    /** 送信する要求 */
    private AdRequest request;

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param appId アプリID
     * @param adPosition 広告枠の種類("pv"はページビュー)
     * @param needWebViewResumeTimers WebViewのタイマーを再開するか
     */
    public AdConfig(final Context context, final String appId, final String adPosition,
            final boolean needWebViewResumeTimers) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.appId = appId;
        this.adPosition = adPosition;
        AdConfig.needWebViewResumeTimers = needWebViewResumeTimers;
        AdConfig.appContext = this.context;
        AdActivityHost.register(this.context);
    }

    /** @return this install's B cookie, made once and kept */
    public String getBcookie() {
        return bcookie(context);
    }

    static synchronized String bcookie(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String b = prefs.getString("B", null);
        if (b == null) {
            b = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("B", b).commit();
        }
        return b;
    }

    public void setSpaceId(final String spaceId) {
        this.spaceId = spaceId;
    }

    public void setPageName(final String pageName) {
        this.pageName = pageName;
    }

    /** Builds the request from the settings and asks sibling apps for the shared cookie. */
    public void prepare() {
        request = new AdRequest(appId, adPosition);
        request.spaceId = spaceId;
        request.pageName = pageName;
        SharedCookieManager.requestSync(context);
    }

    /**
     * Sends the prepared request in the background.
     *
     * @param accessToken ログインのアクセストークン(null可)
     */
    public void send(final String accessToken) {
        if (request == null) {
            throw new IllegalStateException("prepare() has not been called");
        }
        Intent intent = new Intent(context, ALService.class);
        intent.putExtra(ALService.EXTRA_REQUEST, request);
        intent.putExtra(ALService.EXTRA_TOKEN, accessToken);
        context.startService(intent);
    }

    /** Loads the ad (or counts the page view) of the space id. */
    public void load() {
        prepare();
        send(null);
    }

    /** @return the intent of the in-app browser that ad links open in, or null before any AdConfig */
    public static Intent getInnerBrowserIntent() {
        if (appContext == null) {
            return null;
        }
        Intent intent = new Intent(appContext, AdBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** @return null: the in-app browser takes the URL as the intent's data */
    public static String getUrlExtraName() {
        return null;
    }

    public static void applyResumeTimers(final WebView webView, final boolean need) {
        if (need) {
            webView.resumeTimers();
        }
    }

    public static boolean getNeedWebViewResumeTimers() {
        return needWebViewResumeTimers;
    }
}
