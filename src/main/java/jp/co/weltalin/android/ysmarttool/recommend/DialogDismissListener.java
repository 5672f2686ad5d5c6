/*
 * Handles the No button of the recommendation dialog; all it does is close the dialog.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final RecommendDialog dialog;

    DialogDismissListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface i, int which) {
        i.dismiss();
    }
}
