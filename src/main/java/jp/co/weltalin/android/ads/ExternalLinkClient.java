/*
 * Takes every link clicked in an ad WebView away from that WebView: to AdConfig's inner browser
 * intent when one is set, otherwise to the owner's loadUrl.
 */
package jp.co.weltalin.android.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkClient extends WebViewClient {
    /**
     * host.
     */
    final AdWebViewTarget owner;

    ExternalLinkClient(final AdWebViewTarget owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        final Intent browser = AdConfig.getInnerBrowserIntent();
        if (browser == null) {
            owner.loadUrl(url);
        } else {
            final String urlName = AdConfig.getUrlExtraName();
            try {
                // With no extra name configured, the URL goes in the intent's data; otherwise it
                // becomes a string extra under that name.
                if (urlName == null) {
                    browser.setData(Uri.parse(url.toString()));
                } else {
                    browser.putExtra(urlName, url);
                }
                owner.context.startActivity(browser);
            } catch (final ActivityNotFoundException e) {
                // If no activity handles the intent, the owner loads the URL instead.
                owner.loadUrl(url);
            }
        }
        // Always true, so the WebView itself never follows the link.
        return true;
    }
}
