/*
 * Carries no data; setSpeedLevel sends one to observers to signal a speed-level change.
 */
package jp.co.weltalin.android.ysmarttool.remaintime;

public class RemainTimeStub {

    public RemainTimeStub() {
    }
}
