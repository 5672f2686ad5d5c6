/*
 * Turns a backup result broadcast into a progress-dialog update on the activity: status 0 sets the
 * finish title and status 1 the abort title. Nothing changes while the dialog is hidden.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;

/**
 * バックアップの結果を受け取るBroadcastReceiver
 *
 */
class BackupResultReceiver extends BroadcastReceiver {
    final BackupActivity activity;

    BackupResultReceiver(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra defaults to -1, which matches neither branch and is ignored.
            int status = intent.getIntExtra("extra_backup_result", -1);
            if (this.activity.isBackupDialogShowing()) {
                if (status == 0) {
                    this.activity.updateBackupProgress(StringIds.backup_dialog_title_finish);
                } else if (status == 1) {
                    this.activity.updateBackupProgress(StringIds.backup_dialog_title_abort);
                }
            }
        }
    }
}
