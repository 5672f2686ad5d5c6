/*
 * Show listener for the feedback dialog. Once the dialog is on screen, it asks the fragment to
 * tint the buttons of the AlertDialog it holds, because getButton only returns buttons after the
 * dialog has been shown.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class ReviewShowListener implements DialogInterface.OnShowListener {
    private final ReviewSuggestDialog dialog;
    private final AlertDialog alertDialog;

    private ReviewShowListener(ReviewSuggestDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    public static DialogInterface.OnShowListener create(
            ReviewSuggestDialog dialog,
            AlertDialog alertDialog
    ) {
        return new ReviewShowListener(dialog, alertDialog);
    }

    @Override public void onShow(DialogInterface dialogInterface) {
        dialog.tintButtons(alertDialog, dialogInterface);
    }
}
