/*
 * Cancel button of the activation confirmation dialog. While the fragment is added, it logs the
 * tap and reports onNegative with the fixed tag tag_activate_confirm_dialog, the same tag that
 * showActivateConfirm uses.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * 「キャンセル」ボタンを押した際のイベントハンドラです。
 *
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ActivateConfirmDialog dialog;

    /**
     * コンストラクタ
     * @param dialog Dialog
     */
    CancelClickListener(ActivateConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // getActivity() is null once the fragment is detached, so this check must come before the
        // logging call.
        if (dialog.isAdded()) {
            EventLogger.trackTap(dialog.getActivity().getApplicationContext(), "activate_confirm_dialog", "cancel");
            if (null != dialog.listener) {
                dialog.listener.onNegative("tag_activate_confirm_dialog");
            }
        }
    }
}
