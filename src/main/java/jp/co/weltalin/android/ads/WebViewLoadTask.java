/*
 * Builds the ad WebView for an AdWebViewHolder: a WebViewLoadClient handles its navigation,
 * JavaScript is on and caching off, its size comes from the request scaled by the container's
 * density, and it loads the request's HTML before being added to the container and marking the
 * holder ready.
 */
package jp.co.weltalin.android.ads;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout.LayoutParams;

class WebViewLoadTask implements Runnable {
    /** AdWebViewHolder */
    final AdWebViewHolder owner;
    /** container */
    final AdContainer container;
    /**
     * コンストラクタ.
     */
    WebViewLoadTask(final AdWebViewHolder owner, final AdContainer container) {
        super();
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void run() {
        owner.webView = new WebView(owner.context);
        owner.webView.setWebViewClient(new WebViewLoadClient(this));
        owner.webView.getSettings().setJavaScriptEnabled(true);
        owner.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        LayoutParams wvp;
        // If either dimension is valid, a missing height defaults to 50 and a missing width to
        // full parent; with only width 320 valid and density 2.0, the view is 640 wide and 100
        // high.
        if (owner.isValidSize(owner.request.getHeight()) ||
                owner.isValidSize(owner.request.getWidth())) {
            int h = 50;
            if (owner.isValidSize(owner.request.getHeight())) {
                h = owner.request.getHeight();
            }
            h = (int) (h * (container.getFloat("density")));
            int w = LayoutParams.FILL_PARENT;
            if (owner.isValidSize(owner.request.getWidth())) {
                w = (int) (owner.request.getWidth() * (container.getFloat("density")));
            }
            wvp = new LayoutParams(w, h);
        } else {
            // With neither dimension valid, the view is full width and 50 density-scaled pixels
            // high.
            wvp = new LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (50 * (container.getFloat("density"))));
        }
        owner.webView.setFocusable(false);
        owner.webView.setLayoutParams(wvp);
        // Initial scale is the density as a percentage, so density 1.5 gives 150.
        owner.webView.setInitialScale((int) (container.getFloat("density") * 100));
        owner.webView.setVerticalScrollbarOverlay(true);
        // With a null base URL the HTML comes straight from the request string and is not fetched.
        owner.webView.loadDataWithBaseURL(null,
                owner.request.getHtml(),
                "text/html", "utf-8", null);
        AdConfig.applyResumeTimers(owner.webView, AdConfig.getNeedWebViewResumeTimers());
        container.addView(owner.webView);
        owner.ready.set(true);
    }
}
