/*
 * Opens this app's own store details page when the review row is clicked, then logs an
 * "info"/"review_and_update" event.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.info;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.common.log.EventLogger;
import jp.co.weltalin.android.ysmarttool.web.UrlOpener;

/**
 * リンク用 ClickListener.
 */
class ReviewClickListener implements View.OnClickListener {

    final InfoLayout layout;
    final UrlOpener launcher;
    final FragmentActivity fragment;

    /**
     * Constructor.
     */
    ReviewClickListener(final InfoLayout infoLayout, final UrlOpener urlOpener, final FragmentActivity fragment) {
        this.layout = infoLayout;
        this.launcher = urlOpener;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A market: URI naming this app's package id is passed to the same UrlOpener that the web
        // links use.
        launcher.openUrl(Uri.parse("market://details?id=jp.co.weltalin.android.ysmarttool"));
        EventLogger.logEvent(fragment, "info", "review_and_update");
    }
}
