/*
 * Opens a fixed request form page through the shared UrlOpener when the request row is clicked,
 * then logs an "info"/"request" event.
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
class RequestClickListener implements View.OnClickListener {

    final InfoLayout layout;
    final UrlOpener launcher;
    final FragmentActivity fragment;

    /**
     * Constructor.
     * @param infoLayout Layout
     * @param urlOpener Launcher
     * @param fragment FragmentActivity
     */
    RequestClickListener(final InfoLayout infoLayout, final UrlOpener urlOpener, final FragmentActivity fragment) {
        this.layout = infoLayout;
        this.launcher = urlOpener;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other info links this URI uses https; it is handed to openUrl unchanged, so
        // any scheme handling is left to UrlOpener.
        launcher.openUrl(Uri.parse("https://feedback.portal.example/voc/smarttoolapp-voc/input"));
        EventLogger.logEvent(fragment, "info", "request");
    }
}
