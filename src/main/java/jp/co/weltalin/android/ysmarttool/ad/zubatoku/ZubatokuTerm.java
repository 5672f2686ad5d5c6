/*
 * Beacon period whose isActive is true only strictly between start and end; both dates must be
 * non-null, which ZubatokuInfo.parse ensures.
 */
package jp.co.weltalin.android.ysmarttool.ad.zubatoku;

import java.util.Date;

/**
 * ズバトクビーコンの表示期間
 */
public class ZubatokuTerm {

    private Date start;
    private Date end;

    ZubatokuTerm(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    /**
     * 現時点が集計期間内であるか否か
     * @return 現時点で集計を実施すべき場合はtrue
     */
    public boolean isActive() {
        Date now = new Date();
        return (start.before(now) && end.after(now));
    }
}
