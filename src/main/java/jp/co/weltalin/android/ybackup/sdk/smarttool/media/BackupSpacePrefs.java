/*
 * Stores, in a preferences file named "backup_space_config", the cloud folder ids and paths that
 * backups upload into, plus a uniq id for each meta file. Device folder values use fixed keys.
 * Item folder, sub-folder and meta keys are format patterns filled with an item type or a file
 * name. CloudFolderManager writes these values as it finds or creates folders, and it reads the
 * device folder id back to decide whether setup has already run. clearAdvance empties the whole
 * file.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltalin.android.common.util.prefs.BasePreferences;

/**
 * バックアップ系の設定情報管理クラス
 */
class BackupSpacePrefs extends BasePreferences {

    // アップロード先管理
    final String KEY_DEVICE_FOLDER_NAME = "key_device_folder_name";
    final String KEY_DEVICE_FOLDER_UNIQ_ID = "key_device_folder_uniq_id";
    final String KEY_DEVICE_FOLDER_PATH = "key_device_folder_path";
    /**
     * Filled through String.format with the item type, so "image" gives
     * "key_item_folder_uniq_id_image" and each type keeps its own entry; the three patterns below
     * work the same way.
     */
    final String KEY_ITEM_FOLDER_UNIQ_ID = "key_item_folder_uniq_id_%s"; // %s = アイテム種別
    final String KEY_ITEM_FOLDER_PATH = "key_item_folder_path_%s"; // %s = アイテム種別
    final String KEY_ITEM_SUB_FOLDER_UNIQ_ID = "key_item_sub_folder_uniq_id_%s"; // %s = アイテム種別
    final String KEY_ITEM_SUB_FOLDER_PATH = "key_item_sub_folder_path_%s"; // %s = アイテム種別

    // データファイルID管理
    final String KEY_META_UNIQ_ID = "key_meta_uniq_id_%s"; // %s = Meta ファイル名

    BackupSpacePrefs(Context context) {
        // Every instance passes the same name, so CloudFolderManager's static helpers, which build
        // a new instance per call, work on the same stored values as a manager's own instance.
        super(context, "backup_space_config");
    }

    /**
     * deviceName is the fallback passed to getString when no name has been stored yet.
     */
    public String getDeviceFolderName(String deviceName) {
        return getString(KEY_DEVICE_FOLDER_NAME, deviceName);
    }

    public void setDeviceFolderName(String fileOneName) {
        putString(KEY_DEVICE_FOLDER_NAME, fileOneName);
    }

    /**
     * Stays null until a device folder has been found or created; ensureFolders treats a non-null
     * value as "setup done".
     */
    public String getDeviceFolderUniqId() {
        return getString(KEY_DEVICE_FOLDER_UNIQ_ID, null);
    }

    public void setDeviceFolderUniqId(String uniqId) {
        putString(KEY_DEVICE_FOLDER_UNIQ_ID, uniqId);
    }

    public void setDeviceFolderPath(String path) {
        putString(KEY_DEVICE_FOLDER_PATH, path);
    }

    public String getItemFolderUniqId(String itemId) {
        return getString(String.format(KEY_ITEM_FOLDER_UNIQ_ID, itemId), null);
    }


    public void setItemFolderUniqId(String itemId, String uniqId) {
        putString(String.format(KEY_ITEM_FOLDER_UNIQ_ID, itemId), uniqId);
    }

    public void setItemFolderPath(String itemId, String path) {
        putString(String.format(KEY_ITEM_FOLDER_PATH, itemId), path);
    }


    public String getItemSubFolderUniqId(String itemId) {
        return getString(String.format(KEY_ITEM_SUB_FOLDER_UNIQ_ID, itemId), null);
    }

    public void setItemSubFolderUniqId(String itemId, String uniqId) {
        putString(String.format(KEY_ITEM_SUB_FOLDER_UNIQ_ID, itemId), uniqId);
    }

    public void setItemSubFolderPath(String itemId, String path) {
        putString(String.format(KEY_ITEM_SUB_FOLDER_PATH, itemId), path);
    }


    // --------------------
    // ファイルID
    // --------------------

    public String getMetaUniqId(String fileName, String rawId){
        // rawId is the fallback handed to getString, returned when nothing is stored for fileName.
        return getString(String.format(KEY_META_UNIQ_ID, fileName), rawId);
    }

    public void setMetaUniqId(String fileName, String uniqId) {
        putString(String.format(KEY_META_UNIQ_ID, fileName), uniqId);
    }


    /**
     * Clears every key in this file, including meta ids as well as folder ids; apply() writes the
     * change to disk asynchronously.
     */
    public void clearAdvance() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.clear();
        editor.apply();
    }
}
