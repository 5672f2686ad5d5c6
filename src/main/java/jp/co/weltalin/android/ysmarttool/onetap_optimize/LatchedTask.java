/*
 * Runnable that calls activity.loadAndOptimize with the captured CountDownLatch when run, so that
 * step can be handed to a thread or Handler; the private constructor leaves create as the only way
 * to build one.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import java.util.concurrent.CountDownLatch;

final class LatchedTask implements Runnable {
    private final OneTapActivity activity;
    private final CountDownLatch latch;

    private LatchedTask(OneTapActivity activity, CountDownLatch latch) {
        this.activity = activity;
        this.latch = latch;
    }

    public static Runnable create(OneTapActivity activity, CountDownLatch latch) {
        return new LatchedTask(activity, latch);
    }

    @Override
    public void run() {
        activity.loadAndOptimize(latch);
    }
}
