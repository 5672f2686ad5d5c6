/*
 * Registration button of the activation confirmation dialog. While the fragment is added, it logs
 * the tap and reports onPositive with tag_activate_confirm_dialog, the same tag that
 * showActivateConfirm uses.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * 「登録する」ボタンを押した際のイベントハンドラです。
 *
 */
class RegistrationClickListener implements DialogInterface.OnClickListener {
    final ActivateConfirmDialog dialog;

    /**
     * コンストラクタ
     * @param dialog Dialog
     */
    RegistrationClickListener(ActivateConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.isAdded()) {
            EventLogger.trackTap(dialog.getActivity().getApplicationContext(), "activate_confirm_dialog", "registration");
            if (null != dialog.listener) {
                // The tag here is a literal, not getTag(), so renaming the tag used in
                // showActivateConfirm means changing it here as well.
                dialog.listener.onPositive("tag_activate_confirm_dialog");
            }
        }
    }
}
