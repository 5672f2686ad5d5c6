/*
 * Dismisses the install popup when its background view is tapped, after sending a touch event
 * tagged with the background button path.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class BackgroundClickListener implements View.OnClickListener {

    final YStInstallPopupActivity activity;

    BackgroundClickListener(YStInstallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The sender gets the application context, so it is not tied to the activity that finishes
        // on the next line.
        new TouchSender(activity.getApplicationContext()).touch("install_dialog/button/background");
        activity.finish();
    }
}
