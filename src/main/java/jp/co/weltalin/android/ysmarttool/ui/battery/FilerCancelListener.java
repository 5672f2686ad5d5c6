/*
 * Negative-button handler for the filer download dialog that StorageOptimizeFragment shows when
 * the filer app is not installed. It only sends the "install_suggest/filer/cancel" touch event and
 * leaves closing to the dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class FilerCancelListener implements DialogInterface.OnClickListener {

    final StorageOptimizeFragment owner;
    final TouchSender tracker;

    FilerCancelListener(StorageOptimizeFragment owner, TouchSender tracker) {
        this.owner = owner;
        this.tracker = tracker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        tracker.touch("install_suggest/filer/cancel");
    }
}
