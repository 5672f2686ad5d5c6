/*
 * Show listener for the start dialog. Once the dialog is displayed, it asks the fragment to grey
 * the negative button of the AlertDialog it holds, because getButton works only after showing.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class StartReviewShowListener implements DialogInterface.OnShowListener {
    private final StartReviewDialog dialog;
    private final AlertDialog alertDialog;

    private StartReviewShowListener(StartReviewDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    public static DialogInterface.OnShowListener create(StartReviewDialog dialog, AlertDialog alertDialog) {
        return new StartReviewShowListener(dialog, alertDialog);
    }

    @Override public void onShow(DialogInterface dialog) {
        this.dialog.tintButtons(alertDialog, dialog);
    }
}
