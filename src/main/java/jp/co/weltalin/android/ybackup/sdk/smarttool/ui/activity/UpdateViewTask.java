/*
 * Runnable that, when run, asks the activity to show its login error dialog.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

class UpdateViewTask implements Runnable {
    final BackupActivity activity;

    UpdateViewTask(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public void run() {
        this.activity.showLoginErrorDialog();
    }
}
