/*
 * Opens the top of the terms of use pages through the shared UrlOpener when the rule row is
 * clicked, then logs an "info"/"rule" event.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.info;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.common.log.EventLogger;
import jp.co.weltalin.android.ysmarttool.web.UrlOpener;

/**
 * 利用規約共通.
 */
class RuleClickListener implements View.OnClickListener {

    final InfoLayout layout;
    final UrlOpener launcher;
    final FragmentActivity fragment;

    /**
     * Constructor.
     * @param infoLayout Layout
     * @param urlOpener Launcher
     * @param fragment FragmentActivity
     */
    RuleClickListener(final InfoLayout infoLayout, final UrlOpener urlOpener, final FragmentActivity fragment) {
        this.layout = infoLayout;
        this.launcher = urlOpener;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This is the index of the terms pages; the privacy policy and software guide listeners
        // open anchored sections of a chapter under the same path.
        launcher.openUrl(Uri.parse("http://docs.portal.example/docs/info/terms/"));
        EventLogger.logEvent(fragment, "info", "rule");
    }
}
