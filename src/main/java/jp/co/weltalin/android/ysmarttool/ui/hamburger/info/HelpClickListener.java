/*
 * Click handler for the help row of the info panel: on each click it opens a fixed help page
 * through the shared UrlOpener and then records an "info"/"help" event against the activity.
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
class HelpClickListener implements View.OnClickListener {

    final InfoLayout layout;
    final UrlOpener launcher;
    final FragmentActivity fragment;

    /**
     * Constructor.
     * @param infoLayout Layout
     * @param urlOpener Launcher
     * @param fragment FragmentActivity
     */
    HelpClickListener(final InfoLayout infoLayout, final UrlOpener urlOpener, final FragmentActivity fragment) {
        this.layout = infoLayout;
        this.launcher = urlOpener;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The page is opened before the event is logged, so the event is recorded only if openUrl
        // returns without throwing.
        launcher.openUrl(Uri.parse("http://help.portal.example/app/answers/detail/p/642/a_id/107287"));
        EventLogger.logEvent(fragment, "info", "help");
    }
}
