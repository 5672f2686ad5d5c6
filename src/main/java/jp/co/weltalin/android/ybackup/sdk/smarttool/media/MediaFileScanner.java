/*
 * Walks every image that MediaStore lists, ordered by modification date, and decides for each file
 * whether it counts toward backup. Files are dropped silently when the path is empty, lies under
 * the excluded app folder, no longer exists, or has a FileTextReader value already counted in
 * BoxImageFilesDatabase. The remaining files add to fileCount and totalSize and are looked up in
 * the DAO by path, modified time and size. Records with status 12 or 22 go to onFileExcluded;
 * unregistered files and other statuses go to onFileIncluded and add to the skipped totals.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import jp.co.weltalin.android.ybackup.export.db.BaseDao;
import jp.co.weltalin.android.ybackup.export.db.TransferRecord;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao.ImageFileDao;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.BoxImageFilesDatabase;
import jp.co.weltalin.android.ybackup.util.FileTextReader;

/**
 * <h6>概要</h6>
 * メディアフォルダの走査
 */
public class MediaFileScanner {

    /**
     * Anything under this folder on external storage is ignored.
     */
    private static final String EXCLUDED_PREFIX = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/jp.co.weltalin.android.ybox";

    public static ScanResult scanImages(Context context, ImageFileDao dao, ScanListener listener) {
        ScanResult result = new ScanResult();
        // MediaStoreを問い合わせることによって、写真ファイルのフルパスを取得する。
        // 他アプリの写真などもすべて対象なので、すべての写真ファイルの情報が対象となる。
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null,
                MediaStore.Images.Media.DATE_MODIFIED
        );
        // A null cursor yields a result with all four totals at zero.
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                processFile(context, dao, path, listener, result);
            }
        } finally {
            // Closed in finally, so a listener that throws still releases the cursor.
            cursor.close();
        }
        return result;
    }

    private static void processFile(Context context, BaseDao dao, String path, ScanListener listener, ScanResult result) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith(EXCLUDED_PREFIX)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            // 存在しないファイル
            return;
        }
        long fileSize = file.length();

        // BOXバックアップと重複除外
        String md5 = FileTextReader.readFile(file);
        if (md5 != null) {
            long cloudCount = BoxImageFilesDatabase.getInstance(context).countByMd5(md5);
            if (cloudCount > 0) {
                // BOXバックアップに同じファイルが存在する場合は対象外
                return;
            }
        }

        // ここから先は、バックアップ対象となる画像
        result.fileCount++;
        result.totalSize += fileSize;
        // Example: a 1000-byte file with no record adds 1 and 1000 to both the file and skipped
        // totals, while a status-12 record adds only to fileCount and totalSize.
        TransferRecord record = dao.findByPathModifiedSize(path, file.lastModified(), file.length());
        if (record == null) {
            // DB未登録の画像
            result.skippedCount++;
            result.skippedSize += fileSize;
            if (listener != null) {
                // record is null here, as the ScanListener contract allows.
                listener.onFileIncluded(file, record);
            }
        } else if (record.getStatus() == 12 || record.getStatus() == 22) {
            if (listener != null) {
                listener.onFileExcluded(file, record);
            }
        } else {
            // DB登録済の画像
            result.skippedCount++;
            result.skippedSize += fileSize;
            if (listener != null) {
                listener.onFileIncluded(file, record);
            }
        }
    }
}
