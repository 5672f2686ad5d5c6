/*
 * Receives scan callbacks and keeps the stored TransferRecord rows in step with the files found.
 * An included file with no row gets a new ImageFile row in status 1, an included file that already
 * has a row is reset to status 1, and an excluded file's row is set to status 12. Every write goes
 * through the service's imageFileDao, and the updater keeps no state of its own beyond that
 * service reference.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.service;

import java.io.File;

import jp.co.weltalin.android.ybackup.export.db.TransferRecord;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ScanListener;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao.ImageFile;

/**
 * Scanner の結果に応じて TransferRecord 内容を更新するクラスです。
 */
class BackupItemUpdater implements ScanListener {

    /**
     * Every callback writes through this service's imageFileDao, so the updater only works with a
     * fully built service.
     */
    final YBackupService service;

    /**
     * Scanner の結果に応じて TransferRecord 内容を更新するクラスです。
     * @param ybackupService YBackupService
     */
    BackupItemUpdater(YBackupService ybackupService) {
        this.service = ybackupService;
    }

    @Override
    public void onFileIncluded(File file, TransferRecord db) {
        // A null record means no row is stored for this file yet, so one is built from the file's
        // absolute path, size, modification time and parent folder name.
        if (null == db) {  // 新規
            TransferRecord newItem = new ImageFile();
            newItem.setPath(file.getAbsolutePath());
            newItem.setSize(file.length());
            newItem.setModifiedTime(file.lastModified());
            ((ImageFile) newItem).setAlbumName(file.getParentFile().getName());
            newItem.setStatus(1);
            service.imageFileDao.insert(newItem);
        } else {  // 既存
            int status = db.getStatus();
            // Only a record in status 3 has its uniq id dropped before the reset; both branches
            // end with status 1 and an update.
            if (status == 3) {
                // uniq id をクリアしてから更新する
                if (null != db.getUniqId()) {
                    db.setUniqId(null);
                }
                db.setStatus(1);
                service.imageFileDao.update(db);
            } else {
                db.setStatus(1);
                service.imageFileDao.update(db);
            }
        }
    }

    @Override
    public void onFileExcluded(File file, TransferRecord db) {
        db.setStatus(12);
        service.imageFileDao.update(db);
    }
}
