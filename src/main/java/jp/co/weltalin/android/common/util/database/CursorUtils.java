/*
 * Each overload returns the default when getColumnIndex gives -1 or the cell is SQL NULL, so a
 * missing "count" column with default 0 yields 0 rather than an exception.
 */
package jp.co.weltalin.android.common.util.database;

import android.database.Cursor;

/**
 * 列名で値を読み、列がないか値が null のときは既定値を返します。
 */
public final class CursorUtils {

    public static long get(Cursor c, String column, long defValue) {
        int index = c.getColumnIndex(column);
        // The cursor must already sit on a row; these methods never move it.
        return index < 0 || c.isNull(index) ? defValue : c.getLong(index);
    }

    public static int get(Cursor c, String column, int defValue) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? defValue : c.getInt(index);
    }

    public static String get(Cursor c, String column, String defValue) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? defValue : c.getString(index);
    }
}
