/*
 * Loader that first syncs image records with the cloud and then scans local images into the image
 * DAO. It returns the scanner's ScanResult directly rather than a TaskResult.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.task;

import android.content.Context;

import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ImageSyncManager;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.MediaFileScanner;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ScanResult;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao.ImageFileDao;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;

public class BackupTask extends jp.co.weltalin.android.common.ResultLoader {
    private Context context;

    public BackupTask(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Object loadResult() {
        return runBackup();
    }

    public ScanResult runBackup() {
        ImageSyncManager syncManager = new ImageSyncManager(context.getApplicationContext());
        // A failed sync is only printed; the scan below still runs and its result is returned
        // either way.
        try {
            syncManager.sync();
        } catch (SmartToolException e) {
            e.printStackTrace();
        }

        ImageFileDao fileDao = new ImageFileDao(context.getApplicationContext());
        // FileCallback ignores per-file events, so only the returned ScanResult carries the
        // outcome.
        ScanResult result = MediaFileScanner.scanImages(context, fileDao, new FileCallback(this));
        return result;
    }
}
