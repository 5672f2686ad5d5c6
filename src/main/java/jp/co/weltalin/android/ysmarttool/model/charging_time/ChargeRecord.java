/*
 * Stored charge-session record extending io.realm.l, holding a start time, a count and a finished
 * flag; ChargeSession.toRecord fills the count with the battery level.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

import io.realm.l;

import java.util.Date;

public class ChargeRecord extends l {

    /**
     * With these defaults an unset record starts now, at zero, not finished.
     */
    private Date startTime = new Date();

    private int count = 0;

    private boolean finished = false;

    public boolean isFinished() { return finished; }

    public void setFinished(boolean finished) { this.finished = finished; }

    public Date getStartTime() { return startTime; }

    public void setStartTime(Date startTime) { this.startTime = startTime; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }
}
