/*
 * Scheduled by MemoryOptimizeFragment.scheduleReset after the glow animation's length. On
 * completion it restores the button image and pressed state, then clears isOptimizing so presses
 * are accepted again.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import jp.co.weltalin.android.common.BackgroundTask;

class OptimizeResetTask extends BackgroundTask {

    final MemoryOptimizeFragment fragment;

    OptimizeResetTask(MemoryOptimizeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected boolean isCallbackNeeded() {
        return true;
    }

    @Override
    protected void onPostExecute() {
        fragment.resetButton();
        fragment.isOptimizing = false;
    }

}
