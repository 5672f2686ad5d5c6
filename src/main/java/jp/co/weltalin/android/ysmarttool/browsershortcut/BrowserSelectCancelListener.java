/*
 * Cancel button handler for the browser selection dialog; dismissing it also finishes the host
 * activity through the dialog's onDismiss.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.view.View;

class BrowserSelectCancelListener implements View.OnClickListener {

    final BrowserSelectDialog dialog;

    BrowserSelectCancelListener(BrowserSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
