/*
 * Show listener for the positive-review dialog. Once the dialog is on screen, it asks the fragment
 * to tint the buttons of the AlertDialog it holds, because getButton only returns buttons after
 * the dialog has been shown.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class PositiveReviewShowListener implements DialogInterface.OnShowListener {
    private final PositiveReviewDialog dialog;
    private final AlertDialog alertDialog;

    private PositiveReviewShowListener(
            PositiveReviewDialog dialog,
            AlertDialog alertDialog
    ) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    public static DialogInterface.OnShowListener create(PositiveReviewDialog dialog, AlertDialog alertDialog) {
        return new PositiveReviewShowListener(dialog, alertDialog);
    }

    @Override public void onShow(DialogInterface dialog) {
        this.dialog.tintButtons(alertDialog, dialog);
    }
}
