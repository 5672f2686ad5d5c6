/*
 * Stops the ALService that owns the TimeoutTask and logs the timeout, running on the handler the
 * task posts it to.
 */
package jp.co.weltalin.android.ads;

import android.util.Log;

class TimeoutStopRunnable implements Runnable {
    /** TimeoutTask */
    final TimeoutTask task;

    /**
     * コンストラクタ.
     */
    TimeoutStopRunnable(final TimeoutTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.stopSelf();
        AdLogger.log(Log.DEBUG, "[ALService] Time out");
    }
}
