/*
 * Handles the cancel button of the deletion dialog; onClick does nothing, and AlertDialog
 * dismisses itself after a button click.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final OneTapWebChromeClient parent;

    CancelDialogClickListener(OneTapWebChromeClient parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
