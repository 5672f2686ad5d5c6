/*
 * Holds a remaining time passed through notifyElapsed, plus a package-visible reference to the
 * estimator that sent it.
 */
package jp.co.weltalin.android.ysmarttool.remaintime;

public class RemainTimeEvent {
    final RemainTimeEstimator owner;
    private long remainTime;

    RemainTimeEvent(RemainTimeEstimator owner, long remainTime) {
        this.owner = owner;
        this.remainTime = remainTime;
    }

    public long getRemainTime() {
        return remainTime;
    }
}
