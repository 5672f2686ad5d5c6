/*
 * Runnable that, when run, asks the activity to show its network error dialog.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

class ResetViewTask implements Runnable {
    final BackupActivity activity;

    ResetViewTask(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public void run() {
        this.activity.showNetworkErrorDialog();
    }
}
