package jp.co.weltalin.android.ads;

import android.content.Context;

/**
 * The WebView of an ad built from its request's HTML (WebViewLoadTask).
 */
class AdWebViewHolder extends AdWebViewTarget {
    /** 要求 */
    final AdRequest request;

    AdWebViewHolder(final Context context, final AdRequest request) {
        super(context);
        this.request = request;
    }

    /** @return true for a size the request actually gave (dp above 0) */
    boolean isValidSize(final int size) {
        return size > 0;
    }
}
