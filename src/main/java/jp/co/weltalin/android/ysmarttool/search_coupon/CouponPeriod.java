/*
 * Exposes the CouponSchedule instants as epoch milliseconds and tests whether a moment is at or
 * before the reminder deadline; an equal time counts as before.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import java.util.Date;

public class CouponPeriod {

    public long getStartTime() {
        return CouponSchedule.startTime.getTime();
    }

    public long getEndTime() {
        return CouponSchedule.endTime.getTime();
    }

    public boolean isBeforeReminder(Date now) {
        return now.getTime() <= CouponSchedule.reminderTime.getTime();
    }

}
