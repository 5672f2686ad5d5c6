/*
 * SQLite helper for a cache of remote image files, one row per file with its unique id, name,
 * path, size, modified time, URL and MD5. A synchronized getInstance hands out a single shared
 * instance. The table and a unique (md5, path) index are created on first open, and upgrades do
 * nothing. Callers clear the whole table, insert rows directly and look rows up by MD5, either on
 * their own handle or through a helper that opens its own transaction.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BoxImageFilesDatabase extends SQLiteOpenHelper {

    private static final String logTag = BoxImageFilesDatabase.class.getSimpleName();

    /**
     * データベース名.
     */
    public static final String DATABASE_NAME = "BoxImageFilesDB";

    /**
     * データベースバージョン.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * BoxImageFiles テーブル名.
     */
    public static final String TABLE_BOXIMAGEFILES = "BoxImageFiles";

    /**
     * ID カラム名.
     */
    public static final String COLUMN_ID = "_ID"; // INTEGER PRIMARY KEY AUTOINCREMENT

    /**
     * UNIQID カラム名.
     */
    public static final String COLUMN_UNIQID = "uniqid"; // TEXT NOT NULL

    /**
     * FILENAME カラム名.
     */
    public static final String COLUMN_FILENAME = "filename"; // TEXT NOT NULL

    /**
     * PATH カラム名.
     */
    public static final String COLUMN_PATH = "path"; // TEXT NOT NULL

    /**
     * SIZE カラム名.
     */
    public static final String COLUMN_SIZE = "size"; // INTEGER NOT NULL

    /**
     * MODIFIED_TIME カラム名.
     */
    public static final String COLUMN_MODIFIED_TIME = "modified_time"; // TEXT NOT NULL

    /**
     * URL カラム名.
     */
    public static final String COLUMN_URL = "url"; // TEXT NOT NULL

    /**
     * MD5 カラム名.
     */
    public static final String COLUMN_MD5 = "md5"; // TEXT NOT NULL

    // Box Client File IDX
    public static final String INDEX_NAME_BOX_IMAGE_FILES = "idx_box_image_files";

    /**
     * Set by the first getInstance call and reused after that, so it keeps the Context from that
     * first call.
     */
    private static BoxImageFilesDatabase instance = null;

  /**
   * シングルトンインスタンスを取得
   *
   * @param context コンテキスト
   * @return シングルトンインスタンス
   */
    public static synchronized BoxImageFilesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BoxImageFilesDatabase(context);
        }
        return instance;
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    private BoxImageFilesDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Empty, so with only version 1 defined no migration ever runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

    /**
     * Every column except the id is NOT NULL, so inserting a row with any value missing fails.
     * Here modified_time is stored as TEXT.
     */
    public void createTables(SQLiteDatabase db) {
        String sql = String.format("CREATE TABLE %s (", TABLE_BOXIMAGEFILES)
                + String.format(" %s INTEGER PRIMARY KEY AUTOINCREMENT,", COLUMN_ID)
                + String.format(" %s TEXT NOT NULL,", COLUMN_UNIQID)
                + String.format(" %s TEXT NOT NULL,", COLUMN_FILENAME)
                + String.format(" %s TEXT NOT NULL,", COLUMN_PATH)
                + String.format(" %s INTEGER NOT NULL,", COLUMN_SIZE)
                + String.format(" %s TEXT NOT NULL,", COLUMN_MODIFIED_TIME)
                + String.format(" %s TEXT NOT NULL,", COLUMN_URL)
                + String.format(" %s TEXT NOT NULL", COLUMN_MD5)
                + ");";

        db.execSQL(sql);

        // A second row with the same MD5 and path fails to insert. The same MD5 at a different
        // path is allowed.
        sql = String.format("CREATE UNIQUE INDEX %s ON %s (%s, %s)",
                INDEX_NAME_BOX_IMAGE_FILES,
                TABLE_BOXIMAGEFILES,
                COLUMN_MD5,
                COLUMN_PATH);
        db.execSQL(sql);
    }

    /**
     * Returns the id, uniqid and size of rows with the given MD5. The transaction is ended without
     * setTransactionSuccessful. The cursor comes back open, and the caller closes it, as
     * countByMd5 does.
     */
    public Cursor queryByMd5(String md5) {
        Cursor result = null;
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            writableDatabase.beginTransaction();
            result = writableDatabase.query(
                    TABLE_BOXIMAGEFILES,
                    new String[]{COLUMN_ID, COLUMN_UNIQID, COLUMN_SIZE},
                    COLUMN_MD5 + "= ?",
                    new String[]{md5},
                    null, null, null);
        } finally {
            if (writableDatabase != null) {
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * Uses the caller's handle, so inside the caller's transaction it sees that transaction's
     * earlier inserts. The caller must close the cursor.
     */
    public Cursor queryIdByMd5(SQLiteDatabase db,
                               String md5) {
        Cursor cursor = db.query(TABLE_BOXIMAGEFILES,
                new String[]{COLUMN_ID},
                COLUMN_MD5 + "= ?",
                new String[]{md5},
                null,
                null,
                null);
        return cursor;
    }

    /**
     * Deletes every row in one transaction. In SQLite a DELETE does not reset the AUTOINCREMENT
     * counter, so new ids keep rising.
     */
    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_BOXIMAGEFILES, null, null);
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Counts the rows with this MD5; for example, the same content stored at two paths gives 2.
     * The cursor is closed even if counting throws.
     */
    public long countByMd5(String md5) {
        long result = 0;
        Cursor cursor = null;
        try {
            cursor = queryByMd5(md5);
            result = cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
