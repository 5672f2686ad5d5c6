/*
 * Opens the privacy policy section of the terms pages through the shared UrlOpener when its row is
 * clicked, then logs an "info"/"privacy_policy" event.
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
class PrivacyPolicyClickListener implements View.OnClickListener {

    final InfoLayout layout;
    final UrlOpener launcher;
    final FragmentActivity fragment;

    /**
     * Constructor.
     * @param infoLayout Layout
     * @param urlOpener Launcher
     * @param fragment FragmentActivity
     */
    PrivacyPolicyClickListener(final InfoLayout infoLayout, final UrlOpener urlOpener, final FragmentActivity fragment) {
        this.layout = infoLayout;
        this.launcher = urlOpener;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The URI carries a fragment anchor, which Uri.parse keeps as the fragment part, so the
        // page opens at a section of a terms chapter rather than at its top.
        launcher.openUrl(Uri.parse("http://docs.portal.example/docs/info/terms/chapter1.html#cf2nd"));
        EventLogger.logEvent(fragment, "info", "privacy_policy");
    }
}
