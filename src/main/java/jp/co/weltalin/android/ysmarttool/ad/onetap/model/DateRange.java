/*
 * Ad display period whose isActive compares both ends strictly with the current time, so a start
 * equal to now is not yet active.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

import java.util.Calendar;
import java.util.Date;

/**
 * プロモ打ち期間保持クラス
 */
class DateRange {

    private Date start;
    private Date end;

    DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;

        // 未指定の端は無制限として扱う
        if (this.start == null) {
            Calendar cal = Calendar.getInstance();
            // An unset start becomes the epoch, and below an unset end becomes Long.MAX_VALUE
            // milliseconds, so with both ends unset isActive holds at any present time.
            cal.setTimeInMillis(0);
            this.start = cal.getTime();
        }
        if (this.end == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.MAX_VALUE);
            this.end = cal.getTime();
        }
    }

    /**
     * 現在が期間内か否かを判断する
     *
     * @return 現在が期間内の場合はtrue
     */
    public boolean isActive() {
        Date now = new Date();
        return (start.before(now) && end.after(now));
    }
}
