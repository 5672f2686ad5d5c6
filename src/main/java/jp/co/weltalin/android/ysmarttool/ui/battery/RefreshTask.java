/*
 * Runs on the Timer thread. It posts the meter reload to the fragment's handler, then calls
 * scheduleRefresh to queue the next run 15 s later, which repeats the one-shot schedule until
 * stop().
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final MemoryMeterFragment fragment;

    RefreshTask(MemoryMeterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new RefreshRunnable(this));
        fragment.scheduleRefresh();
    }
}
