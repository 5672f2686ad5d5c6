/*
 * Abstract data access for one SQLite table, named by the subclass, holding TransferRecord rows
 * with id, path, size, modified_time and status columns. Every write opens the helper's writable
 * database and runs inside its own transaction; insert methods store the new row id back on the
 * record. Status filters become "status IN (?,...)" clauses with one bound string per value, and
 * every query goes through queryPage. Count and sum helpers read one aggregate value and close
 * their own cursor, while methods that return a Cursor leave closing to the caller.
 */
package jp.co.weltalin.android.ybackup.export.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDao {
    private static final String TAG = BaseDao.class.getSimpleName();
    protected SQLiteOpenHelper helper;

    public BaseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected abstract String getTableName();
    /**
     * Maps the current cursor row to a record; findByPathModifiedSize calls it after moveToFirst,
     * on a query that returns all columns.
     */
    public abstract TransferRecord fromCursor(Cursor c);
    
    /**
     * SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value is still
     * stored on the record.
     */
    public long insert(TransferRecord record) {
        long id = -1L;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = record.toContentValues();
            id = db.insert(getTableName(), null, values);
            record.setId(id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Matches the row by the record's id, so the record needs the id from insert or fromCursor.
     * toContentValues leaves unset fields out, so only the columns that were set change.
     */
    public synchronized int update(TransferRecord record) {
        int updated = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = record.toContentValues();
            updated = db.update(
                getTableName(),
                values,
                "id=?",
                new String[]{String.valueOf(record.getId())}
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return updated;
    }

    /**
     * Moves every row at currentStatus to newStatus and returns how many rows changed.
     */
    public int updateStatus(int currentStatus, int newStatus) {
        int ret = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("status", newStatus);
            ret = db.update(
                getTableName(),
                values,
                "status=?",
                new String[]{String.valueOf(currentStatus)}
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * ステータスを変更する.
     * @param currentStauses 変更前のステータス
     * @param newStatus 変更後のステータス
     * @return 変更された行の数
     */
    public int updateStatusIn(int[] currentStauses, int newStatus) {
        int ret;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            int multi = currentStauses.length;
            // For example, three statuses give "status IN (?,?,?)" with the arguments bound in the
            // same order.
            String where = inClause("status", multi);
            String[] statuses = new String[multi];
            for (int i = 0; i < multi; i++) {
                statuses[i] = String.valueOf(currentStauses[i]);
            }
            ContentValues values = new ContentValues();
            values.put("status", newStatus);
            ret = db.update(getTableName(), values, where, statuses);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * Both steps share one transaction. If anything throws before setTransactionSuccessful, the
     * status change to older rows with the same path is rolled back along with the insert.
     */
    public long insertAsPending(TransferRecord record) {
        long ret;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            // 同名パスの既存レコードのステータスを 32 に更新する.
            String[] selectionParams = {record.getPath()};
            ContentValues values = new ContentValues();
            values.put("status", 32);
            db.update(getTableName(), values, "path = ?", selectionParams);

            // insert
            ContentValues cv = record.toContentValues();
            ret = db.insert(getTableName(), null, cv);
            record.setId(ret);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    public Cursor queryByStatus(String[] columns, int status, String sortOrder) {
        return queryByStatusPage(columns, status, sortOrder, -1, -1);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return queryPage(columns, selection, selectionArgs, null, -1, -1);
    }

    /**
     * A limit is added only when offset is at least 0 and limit is positive; offset 20 and limit
     * 10 give "20, 10", which SQLite reads as skip 20 and take 10, while -1, -1 returns every
     * match.
     */
    public Cursor queryPage(String[] columns, String selection, String[] selectionArgs,
            String sortOrder, int offset, int limit) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String limitString = null;
        if (offset >= 0 && limit > 0) {
            limitString = String.format("%d, %d", offset, limit);
        }
        Cursor c = null;
        try {
            db.beginTransaction();
            c = db.query(
                getTableName(),
                columns,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                limitString
            );
        } finally {
            db.endTransaction();
        }
        // The caller owns the returned cursor and must close it.
        return c;
    }

    public Cursor queryByStatusPage(String[] columns, int status, String sortOrder,
            int offset, int limit) {
        String[] statuses = {String.valueOf(status)};
        return queryPage(columns, "status = ?", statuses, sortOrder,
                offset, limit);
    }

    public Cursor queryByStatuses(String[] columns, int[] statuses, String sortOrder) {
        return queryByStatusesPage(columns, statuses, sortOrder, -1, -1);
    }

    public Cursor queryByStatusesPage(String[] columns, int[] statuses, String sortOrder,
            int offset, int limit) {
        int multi = statuses.length;
        String where = inClause("status", multi);
        String[] statusArg = new String[multi];
        for (int i = 0; i < multi; i++) {
            statusArg[i] = String.valueOf(statuses[i]);
        }
        return queryPage(columns, where, statusArg, sortOrder, offset, limit);
    }

    /**
     * count(*) without grouping yields exactly one row, so the getCount check mainly guards
     * against a null cursor.
     */
    public int countByStatus(int status) {
        int ret = 0;
        Cursor c = null;
        int[] statuses = { status };
        try {
            c = queryByStatuses(new String[]{"count(*)"}, statuses, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                ret = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    public int countByStatuses(int[] statuses) {
        int ret = 0;
        Cursor c = null;
        try {
            c = queryByStatuses(new String[]{"count(*)"}, statuses, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                ret = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    public long sumSizeByStatus(int status) {
        int[] statuses = { status };
        return sumSizeByStatuses(statuses);
    }

    /**
     * Sums the size column over every row whose status is in the list, through the same IN clause
     * as the count helpers.
     */
    public long sumSizeByStatuses(int[] statuses) {
        long ret = 0;
        Cursor c = null;
        try {
            String fmt = String.format("sum(%s)", "size");
            c = queryByStatuses(new String[] { fmt }, statuses, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                ret = c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * For example, inClause("status", 2) gives "status IN (?,?)".
     */
    private String inClause(String key, int multi) {
        return key + String.format(" IN (%s)", placeholders(multi));
    }

    private String placeholders(int multi) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < multi; i++) {
            if (i != 0) {
                b.append(",");
            }
            b.append("?");
        }
        return b.toString();
    }

    /**
     * All three values must match, with the numbers bound as strings. If several rows match, the
     * first row of the unsorted result is returned, and null is returned when none match.
     */
    public TransferRecord findByPathModifiedSize(String path, long modifiedTime, long size) {
        TransferRecord record = null;
        Cursor cursor = null;
        String selection = "path = ? AND modified_time = ? AND size = ?";
        String[] selectionArgs = {
            path, String.valueOf(modifiedTime), String.valueOf(size),
        };
        try {
            cursor = query(null, selection, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                record = fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }
}
