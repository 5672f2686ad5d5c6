/*
 * Close button of the backup dialog. It logs the tap, dismisses the dialog, then calls onPositive
 * on the activity with tag_backup_dialog.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.view.View;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * 「閉じる」ボタンです。
 */
class PositiveClickListener implements View.OnClickListener {
    final BackupDialog dialog;

    PositiveClickListener(BackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        EventLogger.trackTap(dialog.getActivity().getApplicationContext(), "backup_dialog", "close");
        // Dismissal comes before the callback, so the activity is notified after the dialog has
        // started closing.
        dialog.dismiss();
        if (null != dialog.listener) {
            dialog.listener.onPositive("tag_backup_dialog");
        }
    }
}
