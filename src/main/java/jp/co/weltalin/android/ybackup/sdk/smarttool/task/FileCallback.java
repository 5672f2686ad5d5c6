/*
 * No-op ScanListener that BackupTask passes to MediaFileScanner, so included and excluded files
 * trigger nothing here.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.task;

import java.io.File;

import jp.co.weltalin.android.ybackup.export.db.TransferRecord;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ScanListener;

// Scan listener of BackupTask; per-file events are ignored.
class FileCallback implements ScanListener {
    /**
     * Refers back to the BackupTask that created this listener.
     */
    final BackupTask task;

    FileCallback(BackupTask task) {
        this.task = task;
    }

    @Override
    public void onFileIncluded(File file, TransferRecord transferRecord) {
    }

    @Override
    public void onFileExcluded(File file, TransferRecord transferRecord) {
    }
}
