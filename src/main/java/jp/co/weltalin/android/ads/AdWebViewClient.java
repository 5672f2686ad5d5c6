/*
 * Keeps an AdBrowserActivity's WebView on URLs the host accepts as browser URLs and hands other
 * URLs to the system as ACTION_VIEW intents. Page start shows progress for accepted URLs and stops
 * loading others; page finish hides progress and refreshes the toolbar, title and navigation.
 */
package jp.co.weltalin.android.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 広告ビュークライアント.
 * 
 */
class AdWebViewClient extends WebViewClient {
    /**
     * host.
     */
    final AdBrowserActivity host;

    AdWebViewClient(final AdBrowserActivity host) {
        super();
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        // Returning true keeps the WebView from loading the URL itself; only browser URLs return
        // false.
        boolean rc = true;
        if (host.isBrowserUrl(url)) {
            rc = false;
        } else {
            final Intent intent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            try {
                host.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // No installed app handles this URL; nothing to hand off.
            }
        }

        return rc;
    }

    @Override
    public void onPageStarted(
            final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (host.isBrowserUrl(url)) {
            host.showProgress();
            host.setProgressBarVisibility(true);
        } else {
            // A page the host would not show is stopped here as well, not only in
            // shouldOverrideUrlLoading.
            view.stopLoading();
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        host.hideProgress();
        host.updateToolbar();
        host.setTitle(view.getTitle());
        host.updateNavigation();
    }
}
