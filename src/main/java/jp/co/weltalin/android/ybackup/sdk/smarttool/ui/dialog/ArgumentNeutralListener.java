/*
 * Forwards a neutral-button click on an ArgumentDialog to the activity's onDialogNeutral with the
 * dialog's own tag, but only while the fragment is still added and a listener is set.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

/**
 * 第2アクションが押された際に呼び出されます。
 */
class ArgumentNeutralListener implements DialogInterface.OnClickListener {
    final ArgumentDialog dialog;

    ArgumentNeutralListener(ArgumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.isAdded()) {
            if (null != dialog.listener) {
                dialog.listener.onDialogNeutral(dialog.getTag());
            }
        }
    }
}
