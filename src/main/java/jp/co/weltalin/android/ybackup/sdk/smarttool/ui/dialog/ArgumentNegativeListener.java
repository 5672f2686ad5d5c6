/*
 * Forwards a negative-button click on an ArgumentDialog to the activity's onNegative with the
 * dialog's own tag, but only while the fragment is still added and a listener is set.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

/**
 * 第3アクションが押された際に呼び出されます。
 */
class ArgumentNegativeListener implements DialogInterface.OnClickListener {
    final ArgumentDialog dialog;

    ArgumentNegativeListener(ArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.isAdded()) {
            if (null != dialog.listener) {
                dialog.listener.onNegative(dialog.getTag());
            }
        }
    }
}
