/*
 * Holds one transfer row and converts it into ContentValues for BaseDao's insert and update.
 * Numeric fields start at -1 and path at null, meaning the field is unset. toContentValues writes
 * only the fields that have been set, so an update changes just those columns. The id is never put
 * into the values: BaseDao stores it after insert and uses it in update's where clause.
 */
package jp.co.weltalin.android.ybackup.export.db;

import android.content.ContentValues;

/**
 * One database row with its column values.
 */
public class TransferRecord {
    /**
     * Stays -1 until BaseDao stores the row id returned by insert.
     */
    private long id = -1;
    private String path = null;
    /**
     * -1 is the marker the put helpers check, so a field left at -1 is not written.
     */
    private long size = -1;
    private long modifiedTime = -1;
    private int status = -1;
    // sid and uniqId are written only once they have been set, even when set to null.
    private String sid = null;
    private String uniqId = null;
    private boolean sidSet = false;
    private boolean uniqIdSet = false;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
        this.sidSet = true;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
        this.uniqIdSet = true;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // A null path is left out.
        putIfNotNull(values, "path", path);
        putLongIfSet(values, "size", size);
        putLongIfSet(values, "modified_time", modifiedTime);
        putIntIfSet(values, "status", status);

        // sid and uniq_id are put whenever they were set, null included
        putIfFlagged(values, "sid", sid, sidSet);
        putIfFlagged(values, "uniq_id", uniqId, uniqIdSet);
        return values;
    }

    protected void putIfNotNull(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    protected void putIfFlagged(ContentValues values, String key, String value, boolean flag) {
        if (flag) {
            values.put(key, value);
        }
    }

    /**
     * For example, a size of 0 is written, while -1 is left out.
     */
    protected void putLongIfSet(ContentValues values, String key, long value) {
        if (value != -1) {
            values.put(key, value);
        }
    }

    protected void putIntIfSet(ContentValues values, String key, int value) {
        if (value != -1) {
            values.put(key, value);
        }
    }
}
