/*
 * Data access for the image_files table. The base DAO gets the image database singleton and this
 * table name, and rows are read back as ImageFile objects. Lookup by path, modified time and size
 * goes through findImageFile, which casts the base result. Row conversion goes through
 * fromCursor2.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media.dao;

import android.content.Context;
import android.database.Cursor;

import jp.co.weltalin.android.common.util.database.CursorUtils;
import jp.co.weltalin.android.ybackup.export.db.BaseDao;
import jp.co.weltalin.android.ybackup.export.db.TransferRecord;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.db.ImageFilesDatabase;

/**
 * ImageFileのDAOクラス
 *
 */
public class ImageFileDao extends BaseDao {

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public ImageFileDao(Context context) {
        super(ImageFilesDatabase.getInstance(context));
    }

    @Override
    protected String getTableName() {
        return ImageFilesDatabase.TABLE_IMAGE_FILES;
    }

    public ImageFile findImageFile(String path, long modifiedTime, long size){
        // This calls super explicitly. Calling the overriding findByPathModifiedSize here would
        // loop back into this method.
        return (ImageFile)super.findByPathModifiedSize(path, modifiedTime, size);
    }

    public ImageFile fromCursor2(Cursor c) {
        ImageFile imageFile = new ImageFile();
        // Each third argument is the default used for that column. Id, size, modified time and
        // status default to -1, path to an empty string, and sid, uniq id and album name to null.
        // The literal names "path", "size" and "modified_time" match this table's columns.
        imageFile.setId(CursorUtils.get(c, ImageFilesDatabase.COLUMN_ID, -1L));
        imageFile.setPath(CursorUtils.get(c, "path", ""));
        imageFile.setSize(CursorUtils.get(c, "size", -1L));
        imageFile.setModifiedTime(CursorUtils.get(c, "modified_time", -1L));
        imageFile.setSid(CursorUtils.get(c, ImageFilesDatabase.COLUMN_SID, null));
        imageFile.setUniqId(CursorUtils.get(c, ImageFilesDatabase.COLUMN_UNIQ_ID, null));
        imageFile.setStatus(CursorUtils.get(c, ImageFilesDatabase.COLUMN_STATUS, -1));
        imageFile.setAlbumName(CursorUtils.get(c, ImageFilesDatabase.COLUMN_ALBUM_NAME, null));
        return imageFile;
    }

    @Override
    public TransferRecord fromCursor(Cursor c) {
        return fromCursor2(c);
    }

    @Override
    public TransferRecord findByPathModifiedSize(String path, long modifiedTime, long size) {
        return findImageFile(path, modifiedTime, size);
    }
}
