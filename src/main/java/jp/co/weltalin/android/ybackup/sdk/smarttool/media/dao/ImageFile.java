/*
 * A transfer record for an image that adds an album name. When it is turned into ContentValues,
 * the album column is added on top of the parent's values, but only when the name is not null.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao;

import android.content.ContentValues;

import jp.co.weltalin.android.ybackup.export.db.TransferRecord;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.ImageFilesDatabase;

/**
 * イメージファイル.
 */
public class ImageFile extends TransferRecord {

    private String albumName;

    /**
     * アルバム名を設定
     *
     * @param albumName アルバム名
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        putIfNotNull(contentValues, ImageFilesDatabase.COLUMN_ALBUM_NAME, albumName);
        return contentValues;
    }
}
