/*
 * Runnable that, when run, asks the activity to show its general error dialog.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

class RefreshViewTask implements Runnable {
    final BackupActivity activity;

    RefreshViewTask(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public void run() {
        this.activity.showGeneralErrorDialog();
    }
}
