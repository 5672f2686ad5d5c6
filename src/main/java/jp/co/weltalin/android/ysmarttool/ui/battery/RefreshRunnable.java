/*
 * Posted by RefreshTask to the fragment's handler, so the meter reload runs on the handler's
 * thread rather than the timer thread.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

class RefreshRunnable implements Runnable {

    final RefreshTask task;

    RefreshRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.loadMemoryInfo();
    }
}
