/*
 * Shows the licence text in an alert dialog built on the activity when the licence row is clicked,
 * then logs an "info"/"licence" event.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.info;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.common.log.EventLogger;
import jp.co.weltalin.android.ysmarttool.R;

/**
 * ライセンス ClickListener.
 */
class LicenceClickListener implements View.OnClickListener {

    final InfoLayout layout;
    final FragmentActivity fragment;

    /**
     * Constructor.
     *
     * @param infoLayout Layout
     * @param fragment   FragmentActivity
     */
    LicenceClickListener(final InfoLayout infoLayout, final FragmentActivity fragment) {
        this.layout = infoLayout;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The builder is created per click from the activity, which supplies the window and theme
        // the dialog is shown with.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment);
        alertDialog.setTitle(R.string.hamburger_info_content_licence);
        alertDialog.setMessage(R.string.licence);
        // The OK button's listener receives this listener as a back reference.
        alertDialog.setPositiveButton("OK", new LicenceDialogClickListener(this));
        alertDialog.show();
        EventLogger.logEvent(fragment, "info", "licence");
    }
}
