/*
 * Keeps a rolling window of observed battery drain rates, in milliseconds per level, in a SQLite
 * table and serves their average. The table is seeded with 30 default rows. addSample turns each
 * pair of successive discharge samples into one rate, deleting the oldest row first once 30 rows
 * exist. The last sample lives only in memory, and getAverage caches its result until the next
 * insert.
 */
package jp.co.weltalin.android.ysmarttool.remaintime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import debug.log.DebugLog;

class RemainTimeDatabase extends SQLiteOpenHelper {
    private static final String TABLE_REMAIN_TIME = "remain_time";

    /**
     * Baseline for the next rate; null until the first sample and again after reset.
     */
    private BatterySample lastSample;
    /**
     * A value of -1 means nothing is cached; getAverage sets the value and each successful insert
     * clears it.
     */
    private long cachedAverage;
    private Context context;

    public RemainTimeDatabase(Context context) {
        super(context, "remain_time.db", null, 1);
        this.context = context;
        lastSample = null;
        cachedAverage = -1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.debug("create new sqlite table - 'remain time'");
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s REAL)",
                TABLE_REMAIN_TIME, "id", "data");
        db.execSQL(sql);

        // Seeding 30 equal rows fills the window, so the first average equals this value, the same
        // fallback getAverage returns. Each of the first 30 real rates then evicts one seed row.
        long defaultValue = 840000L;
        for (int i = 0; i < 30; i++) {
            ContentValues values = new ContentValues();
            values.put("data", defaultValue);

            db.insert(TABLE_REMAIN_TIME, null, values);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only schema version 1 is passed to the superclass, so any upgrade request fails with
        // this exception.
        throw new UnsupportedOperationException("未対応です");
    }

    public boolean addSample(BatterySample currentSample) {
        // The first sample only becomes the baseline, since no rate can be computed from one
        // point.
        if (lastSample == null) {
            lastSample = currentSample;
            return false;
        }

        // A level that stays the same or rises gives no rate and keeps the old baseline, which
        // also prevents a division by zero below.
        if (lastSample.getLevel() <= currentSample.getLevel())
            return false;


        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
        // Caps the window at 30 rows. If the oldest row cannot be removed, no row is added and the
        // baseline stays.
        if (countRows(db) >= 30) {
            if (!trimOldest(db)) {
                db.close();
                return false;
            }
        }
        // milliseconds spent per level, clamped to 40 seconds .. 30 minutes
        long remainTime = (currentSample.getTime() - lastSample.getTime())
                / (lastSample.getLevel() - currentSample.getLevel());

        // Example: a drop from 80 to 78 over 600000 ms gives 300000 per level, which is inside the
        // limits and stored as is.
        long defaultMinuite = 1800000L;
        if (remainTime > defaultMinuite) remainTime = defaultMinuite;
        if (remainTime < 40000L) remainTime = 40000L;


        try {
            ContentValues values = new ContentValues();
            values.put("data", remainTime);
            db.insert(TABLE_REMAIN_TIME, null, values);
            // The new sample becomes the baseline only after a successful insert.
            lastSample = currentSample;
            cachedAverage = -1;
            return true;
        } finally {
            db.close();
        }
    }

    public void reset() {
        lastSample = null;
    }

    /**
     * AUTOINCREMENT ids only grow, so the smallest id is the oldest row. Returns false when the
     * database is read-only or the delete throws.
     */
    boolean trimOldest(SQLiteDatabase db) {
        String sql = String.format("SELECT min(%s) FROM %s", "id", TABLE_REMAIN_TIME);
        Cursor rawQuery = db.rawQuery(sql, null);
        rawQuery.moveToFirst();
        int minKey = rawQuery.getInt(0);
        rawQuery.close();

        try {
            if (!db.isReadOnly()) {
                db.delete(TABLE_REMAIN_TIME, "id = " + minKey, null);
                return true;
            }
        } catch (SQLiteException e) {
            SmartBeatHelper.logException(context, e);
            return false;
        }
        return false;
    }

    int countRows(SQLiteDatabase db) {
        String sql = String.format("SELECT count(*) FROM %s",
                TABLE_REMAIN_TIME);

        Cursor rawQuery = db.rawQuery(sql, null);
        rawQuery.moveToFirst();
        int rows = rawQuery.getInt(0);
        rawQuery.close();
        return rows;
    }

    /**
     * Example: with 29 seed rows and one stored rate of 300000, AVG gives (29 × 840000 + 300000) /
     * 30 = 822000, which getLong truncates to whole milliseconds. A failed open returns the
     * default without caching it.
     */
    public long getAverage() {
        if (cachedAverage != -1) {
            return cachedAverage;
        }
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return 840000L;
        }
        Cursor rawQuery = null;
        try {
            String sql = String.format("SELECT AVG(%s) FROM %s", "data", TABLE_REMAIN_TIME);
            rawQuery = db.rawQuery(sql, null);
            rawQuery.moveToFirst();
            cachedAverage = rawQuery.getLong(0);
            return cachedAverage;
        } finally {
            rawQuery.close();
            db.close();
        }
    }

    public BatterySample getLastSample() {
        return lastSample;
    }
}
