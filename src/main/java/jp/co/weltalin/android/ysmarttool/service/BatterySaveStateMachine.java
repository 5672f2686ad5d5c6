/*
 * Two flags make each transition fire once: after the first startSaving, repeated calls do not
 * call onScreenLock again until stopSaving runs, and stopSaving likewise calls onStart once until
 * startSaving resets it.
 */
package jp.co.weltalin.android.ysmarttool.service;

import jp.co.weltalin.android.ysmarttool.service.batterysave.BatterySaveMode;

class BatterySaveStateMachine {
    private boolean stopped = false;
    private boolean started = false;

    void startSaving(BatterySaveMode controller) {
        if (!started) {
            started = true;
            stopped = false;
            controller.onScreenLock();
        }
    }

    void stopSaving(BatterySaveMode controller) {
        if (!stopped) {
            started = false;
            stopped = true;
            controller.onStart();
        }
    }
}
