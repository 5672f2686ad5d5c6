/*
 * Each start() queues a single RefreshTask 15000 ms later on a Timer that is created when needed.
 * stop() cancels that Timer and drops it, so the next start() creates a new one.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import java.util.Timer;

class RefreshScheduler {

    final MemoryMeterFragment fragment;

    RefreshScheduler(MemoryMeterFragment fragment) {
        this.fragment = fragment;
        timer = null;
    }

    private Timer timer;

    void start() {
        if(timer == null) {
            timer = new Timer();
        }
        timer.schedule(new RefreshTask(fragment), 15000L);
    }

    void stop() {
        if(timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so it is dropped here.
            timer = null;
        }
    }
}
