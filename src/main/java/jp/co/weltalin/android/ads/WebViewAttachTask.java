/*
 * Creates a WebView for the owner, lets owner.configure set it up for the container, adds it at
 * full width and content height, and then sets owner.ready.
 */
package jp.co.weltalin.android.ads;

import android.webkit.WebView;
import android.widget.RelativeLayout.LayoutParams;

class WebViewAttachTask implements Runnable {
    /**
     * AdWebViewTarget.
     */
    final AdWebViewTarget owner;
    /**
     * コンテナー.
     */
    final AdContainer container;

    WebViewAttachTask(final AdWebViewTarget owner, final AdContainer container) {
        super();
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void run() {
        owner.webView = new WebView(owner.context);
        owner.configure(owner.webView, container);
        container.addView(owner.webView);
        LayoutParams wvp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        owner.webView.setLayoutParams(wvp);
        // ready turns true only after the view is configured, added and sized.
        owner.ready.set(true);
    }
}
