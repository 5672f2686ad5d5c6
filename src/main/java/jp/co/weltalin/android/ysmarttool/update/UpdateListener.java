/*
 * Callbacks from UpdateChecker.checkUpdate; at most one fires per check.
 */
package jp.co.weltalin.android.ysmarttool.update;

public interface UpdateListener {
    void onUpdateDetected();
    void onUpdateSkipped();
}
