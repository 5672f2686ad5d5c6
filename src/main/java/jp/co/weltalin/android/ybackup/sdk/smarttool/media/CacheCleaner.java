/*
 * Resets local photo-backup state. It recreates the uploaded-photo table and clears the cloud-side
 * image records. It also wipes the cached folder ids, so the next CloudFolderManager.ensureFolders
 * call looks up or creates the folders again.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.Context;

import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.BoxImageFilesDatabase;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.ImageFilesDatabase;

/**
 * キャッシュのクリア機能
 *
 * <p>
 * 各種キャッシュファイル、フォルダ情報をクリアします。
 * </p>
 */
public class CacheCleaner {

    /**
     * キャッシュ情報をクリアします。
     *
     * @param context android.content.Context
     */
    public static void clearAllCaches(Context context) {
        // スマートツール写真アップロード済みキャッシュの削除
        ImageFilesDatabase.getInstance(context).recreateTable();
        BoxImageFilesDatabase.getInstance(context).clearAll();

        // BOXのフォルダ情報キャッシュの削除
        CloudFolderManager.clearPrefs(context);

    }

}
