/*
 * Holds an estimated remaining time and the estimator behind it; recordSample, refresh and
 * updateByLevel send it to observers.
 */
package jp.co.weltalin.android.ysmarttool.remaintime;

public class RemainTimeUpdateEvent {

    final RemainTimeEstimator owner;
    private long remainTime;


    public RemainTimeUpdateEvent(RemainTimeEstimator owner, long remainTime) {
        this.owner = owner;
        this.remainTime = remainTime;
    }

    public long getRemainTime() {
        return remainTime;
    }
}
