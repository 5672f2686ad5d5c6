/*
 * Handles the dialog's cancel button by passing the fragment's dialog to the fragment's own
 * onDismiss.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

// キャンセルボタン
class CancelClickListener implements View.OnClickListener {
    final AppDeleteDialogFragment fragment;

    CancelClickListener(AppDeleteDialogFragment appDeleteDialogFragment) {
        this.fragment = appDeleteDialogFragment;
    }

    public void onClick(View v) {
        fragment.onDismiss(fragment.dialog);
    }
}
