/*
 * Handles the popup's close button: it sends a touch event, records a cancel through the
 * activity's shared install logger, then finishes the activity.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class CancelClickListener implements View.OnClickListener {

    final YStInstallPopupActivity activity;

    CancelClickListener(YStInstallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new TouchSender(activity.getApplicationContext()).touch("install_dialog/button/cancel");
        // installLogger is created in the activity's onCreate before this listener is attached, so
        // it is set by the time a tap arrives.
        activity.installLogger.logCancel();
        activity.finish();
    }
}
