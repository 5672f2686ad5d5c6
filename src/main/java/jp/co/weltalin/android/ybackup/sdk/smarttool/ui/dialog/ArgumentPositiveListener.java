/*
 * Forwards a positive-button click on an ArgumentDialog to the activity's onPositive with the
 * dialog's own tag, but only while the fragment is still added and a listener is set.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

/**
 * 第1アクションボタンが押された際に呼び出されます。
 */
class ArgumentPositiveListener implements DialogInterface.OnClickListener {
    final ArgumentDialog dialog;

    ArgumentPositiveListener(ArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.isAdded()) {
            if (null != dialog.listener) {
                dialog.listener.onPositive(dialog.getTag());
            }
        }
    }
}
