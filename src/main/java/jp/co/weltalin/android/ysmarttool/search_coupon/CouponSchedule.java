/*
 * Holds the three fixed instants of the coupon period. They are built once in the static
 * initializer, in the device's default time zone and calendar.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import java.util.Calendar;
import java.util.Date;

/**
 * 検索クーポン時期に関する時刻
 */
class CouponSchedule {

    /**
     * 有効期間開始時刻 (9/9(水) 8:00PM)
     */
    public static final Date startTime;

    /**
     * リマインダー表示期限 (9/10(木) 8:00PM)
     */
    public static final Date reminderTime;

    /**
     * 有効期間終了時刻 (9/14(月) 23:59)
     */
    public static final Date endTime;


    static {
        Calendar startCal = Calendar.getInstance();
        // set(year, month, day, hour, minute) leaves the seconds and milliseconds as they were
        // when the class was loaded, so each instant varies within its minute.
        startCal.set(2015, Calendar.SEPTEMBER, 9, 20, 0);
        startTime = startCal.getTime();

        Calendar reminderCal = Calendar.getInstance();
        reminderCal.set(2015, Calendar.SEPTEMBER, 10, 20, 0);
        reminderTime = reminderCal.getTime();

        Calendar endCal = Calendar.getInstance();
        endCal.set(2015, Calendar.SEPTEMBER, 14, 23, 59);
        endTime = endCal.getTime();
    }
}
