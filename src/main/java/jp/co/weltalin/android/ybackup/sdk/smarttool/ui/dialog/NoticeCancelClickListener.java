/*
 * Cancel button of the size notice dialog, placed in the neutral slot. While the fragment is
 * added, it logs the tap and reports onDialogNeutral, not onNegative, with tag_notice_size_dialog.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * 「キャンセル」ボタンを押された際に呼び出されます。
 */
class NoticeCancelClickListener implements DialogInterface.OnClickListener {
    final NoticeSizeDialog dialog;

    NoticeCancelClickListener(NoticeSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.isAdded()) {
            EventLogger.trackTap(dialog.getActivity().getApplicationContext(),
                    "notice_size_dialog", "cancel");
            if (null != dialog.listener) {
                // The Wi-Fi settings button already uses onNegative for this tag, so the activity
                // tells the two buttons apart by which callback arrives.
                dialog.listener.onDialogNeutral("tag_notice_size_dialog");
            }
        }
    }
}
