/*
 * One battery reading taken while charging, with its start time and a finished flag, that can
 * compare itself with an earlier session and store itself as a ChargeRecord. Saving runs on a new
 * thread: saveAsync starts a SaveSessionTask, which calls saveSafely, which gets an io.realm.b
 * from b.a(context) and passes it a SessionSaveCallback whose a(realm) calls back into saveTo with
 * the record from toRecord.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

import android.content.Context;

import java.util.Date;

import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;

class ChargeSession {
    private BatteryStatus status;
    private boolean finished;
    private Date startTime;

    ChargeSession(BatteryStatus status, boolean finished, Date startTime) {
        this.status = status;
        this.finished = finished;
        this.startTime = startTime;
    }

    ChargeSession(BatteryStatus status) {
        this(status, false, new Date());
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    void saveAsync(Context context) {
        new Thread(SaveSessionTask.create(this, context)).start();
    }

    final void saveSafely(Context context) {
        // Any Error or Exception from the save is swallowed, so the background thread ends quietly
        // and the session is simply not stored.
        try {
            save(context);
        } catch (Error | Exception ignored) {

        }
    }

    private void save(Context context) {
        io.realm.b realm = null;
        try {
            realm = io.realm.b.a(context);
            realm.a(SessionSaveCallback.create(this));
        } finally {
            // The finally closes the handle even when passing the callback throws.
            if (realm != null) {
                realm.close();
            }
        }
    }

    void saveTo(io.realm.b realm) {
        realm.a(toRecord());
    }

    ChargeRecord toRecord() {
        ChargeRecord record = new ChargeRecord();
        record.setStartTime(startTime);
        record.setFinished(finished);
        record.setCount(status.getLevel());
        return record;
    }


    /**
     * A session already marked finished always wins; otherwise it needs a strictly higher battery
     * level and a start time no earlier than the other's, so level 51 beats 50 but 50 does not
     * beat 50.
     */
    boolean supersedes(ChargeSession other) {
        if (finished) return true;

        if (status.getLevel() <= other.status.getLevel()) {
            return false;
        }

        if (other.startTime.after(startTime)) {
            return false;
        }

        return true;
    }
}
