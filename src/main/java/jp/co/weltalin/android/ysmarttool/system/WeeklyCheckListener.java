/*
 * Receives the result of WeeklyCheck.checkWeekly; exactly one method is called per check.
 */
package jp.co.weltalin.android.ysmarttool.system;

public interface WeeklyCheckListener {
    void onWeekPassed();

    void onWeekNotPassed();
}
