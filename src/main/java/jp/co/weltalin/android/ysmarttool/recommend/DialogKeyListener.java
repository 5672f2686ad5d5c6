/*
 * Handles the back key for the recommendation dialog, which is built as non-cancelable and so
 * would not close on back by itself.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final RecommendDialog dialog;

    DialogKeyListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dialog.dismiss();
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }
}
