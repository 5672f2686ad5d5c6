package jp.co.weltalin.android.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The WebView an ad is shown in. Links leave it (ExternalLinkClient): to the in-app browser, else
 * to {@link #loadUrl}, which hands the URL to the system.
 */
class AdWebViewTarget {
    /** コンテキスト */
    final Context context;
    /** WebView */
    WebView webView;
    /** 表示準備完了 */
    final AtomicBoolean ready = new AtomicBoolean(false);
    /** 読み込むページ(WebViewAttachTask) */
    String url;

    AdWebViewTarget(final Context context) {
        this.context = context;
    }

    /** Opens the URL outside the ad, in whatever the system views it with. */
    void loadUrl(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLogger.log(Log.WARN, "No activity for " + url);
        }
    }

    /** Sets up a blank WebView (WebViewAttachTask) and loads the ad page into it. */
    void configure(final WebView view, final AdContainer container) {
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new ExternalLinkClient(this));
        view.setInitialScale((int) (container.getFloat("density") * 100));
        AdConfig.applyResumeTimers(view, AdConfig.getNeedWebViewResumeTimers());
        view.loadUrl(url);
    }
}
