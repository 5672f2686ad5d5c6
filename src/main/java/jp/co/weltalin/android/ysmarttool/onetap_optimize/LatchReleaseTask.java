/*
 * Runnable that hands its CountDownLatch to the static OneTapActivity.waitAndCountDown when run,
 * so that call happens on whatever thread runs this task.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseTask implements Runnable {
    private final CountDownLatch latch;

    private LatchReleaseTask(CountDownLatch latch) {
        this.latch = latch;
    }

    public static Runnable create(CountDownLatch latch) {
        return new LatchReleaseTask(latch);
    }

    @Override
    public void run() {
        OneTapActivity.waitAndCountDown(latch);
    }
}
