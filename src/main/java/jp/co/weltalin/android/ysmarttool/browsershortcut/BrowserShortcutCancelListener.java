/*
 * Cancel button handler for the single-browser shortcut dialog; dismissing it also finishes the
 * host activity through that dialog's onDismiss.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.view.View;

class BrowserShortcutCancelListener implements View.OnClickListener {

    final BrowserShortcutDialog dialog;

    BrowserShortcutCancelListener(BrowserShortcutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
