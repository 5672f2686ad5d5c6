/*
 * SQLite helper for the local image table read and written by the image DAO. Rows are keyed by an
 * auto-increment id and are unique on (path, modified_time, size), so each version of a file is
 * recorded once. getInstance gives one shared instance. The table is built on first open, upgrades
 * do nothing, and recreateTable drops the table and rebuilds it inside a transaction.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB操作クラス.
 *
 */
public class ImageFilesDatabase extends SQLiteOpenHelper {

    private static final String logTag = ImageFilesDatabase.class.getSimpleName();

    /**
     * データベース名.
     */
    public static final String DATABASE_NAME = "ImageFilesDB";

    /**
     * データベースバージョン.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * テーブル名.
     */
    public static final String TABLE_IMAGE_FILES = "image_files";

    /**
     * ID カラム名.
     */
    public static final String COLUMN_ID = "id";

    /**
     * PATH カラム名.
     */
    public static final String COLUMN_PATH = "path";

    /**
     * PATH IDX
     */
    public static final String INDEX_NAME_PATH = "idx_image_files_path";

    /**
     * SIZE カラム名.
     */
    public static final String COLUMN_SIZE = "size";

    /**
     * MODIFIED_TIME カラム名.
     */
    public static final String COLUMN_MODIFIED_TIME = "modified_time";

    /**
     * ALBUM_NAME カラム名.
     */
    public static final String COLUMN_ALBUM_NAME = "album_name";

    /**
     * SID カラム名.
     */
    public static final String COLUMN_SID = "sid";

    /**
     * UNIQ_ID カラム名.
     */
    public static final String COLUMN_UNIQ_ID = "uniq_id";

    /**
     * Image status カラム名.
     */
    public static final String COLUMN_STATUS = "status";

    /**
     * Created on the first getInstance call and reused after that, so it keeps the Context from
     * that first call.
     */
    private static ImageFilesDatabase instance = null;

  /**
   * シングルトンインスタンスを取得
   *
   * @param context コンテキスト
   * @return シングルトンインスタンス
   */
    public static synchronized ImageFilesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFilesDatabase(context);
        }
        return instance;
    }

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     */
    private ImageFilesDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Empty, so with only version 1 defined no migration ever runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

    /**
     * テーブル作成.
     *
     * @param db SQLiteデータベース
     */
    private void createTable(SQLiteDatabase db) {
        // A SQLiteException from either statement is caught and dropped, so the caller sees no
        // error. If CREATE TABLE fails, for instance because the table already exists, the index
        // statement is never reached.
        try {
            // Only album_name, sid and uniq_id may be null, and status is required.
            String sql = String.format("CREATE TABLE %s (", TABLE_IMAGE_FILES)
                    + String.format(" %s INTEGER PRIMARY KEY AUTOINCREMENT,", COLUMN_ID)
                    + String.format(" %s TEXT NOT NULL,", COLUMN_PATH)
                    + String.format(" %s INTEGER NOT NULL,", COLUMN_SIZE)
                    + String.format(" %s INTEGER NOT NULL,", COLUMN_MODIFIED_TIME)
                    + String.format(" %s TEXT,", COLUMN_ALBUM_NAME)
                    + String.format(" %s TEXT,", COLUMN_SID)
                    + String.format(" %s TEXT,", COLUMN_UNIQ_ID)
                    + String.format(" %s INTEGER NOT NULL", COLUMN_STATUS)
                    + ");";

            db.execSQL(sql);

            // Because size and modified time are part of the key, the same path with a new size or
            // time becomes a separate row.
            sql = String.format("CREATE UNIQUE INDEX %s ON %s (%s, %s, %s)",
                    INDEX_NAME_PATH,
                    TABLE_IMAGE_FILES,
                    COLUMN_PATH,
                    COLUMN_MODIFIED_TIME,
                    COLUMN_SIZE);
            db.execSQL(sql);
        } catch (SQLiteException sqle) {
        }
    }

    /**
     * テーブル再作成.
     */
    public void recreateTable() {
        // The drop and the create run in one transaction, so an exception from the drop skips
        // setTransactionSuccessful and rolls back. Any exception is caught here, and the
        // transaction is always ended in finally.
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            String sql = String.format("DROP TABLE IF EXISTS %s;", TABLE_IMAGE_FILES);
            db.execSQL(sql);
            createTable(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
}
