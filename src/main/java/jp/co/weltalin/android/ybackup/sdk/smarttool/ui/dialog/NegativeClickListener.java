/*
 * Cancel button of the backup dialog. It logs the tap, dismisses the dialog, then reports
 * onNegative to the activity with tag_backup_dialog.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.view.View;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * 「キャンセル」ボタンです。
 */
class NegativeClickListener implements View.OnClickListener {
    final BackupDialog dialog;

    NegativeClickListener(BackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        EventLogger.trackTap(dialog.getActivity().getApplicationContext(), "backup_dialog", "cancel");
        // Dismissal comes before the callback, so the activity is notified while the dialog is
        // already closing.
        dialog.dismiss();
        if (null != dialog.listener) {
            dialog.listener.onNegative("tag_backup_dialog");
        }
    }
}
