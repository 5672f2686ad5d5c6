/*
 * TimerTask that, when the timer fires, posts a TimeoutStopRunnable to the given Handler, so the
 * owning ALService is stopped there instead of on the timer thread.
 */
package jp.co.weltalin.android.ads;

import android.os.Handler;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    /** ALService */
    final ALService owner;
    /** ハンドラ */
    final Handler handler;

    /**
     * コンストラクタ.
     */
    TimeoutTask(final ALService owner, final Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new TimeoutStopRunnable(this));
    }
}
