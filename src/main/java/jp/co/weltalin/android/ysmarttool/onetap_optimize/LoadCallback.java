/*
 * First stage of the one-tap memory clean-up. When memory info loads, it takes the
 * available-memory percentage of total. It then asks the app optimizer to clean loader's packages,
 * passing that percentage on through ListCallback.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;

class LoadCallback implements jp.co.weltalin.android.ysmarttool.memory.LoadCallback {
    final OneTapActivity activity;
    final jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList loader;
    final Context context;
    final CountDownLatch latch;

    LoadCallback(OneTapActivity activity,
                 jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList loader,
                 Context context, CountDownLatch latch) {
        this.activity = activity;
        this.loader = loader;
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void onSuccess(MemoryInfo memoryInfo) {
        int beforeUsage = memoryInfo.getAvailableMemory().percentOf(memoryInfo.getTotalMemory());
        activity.appOptimizer.optimize(loader.getPackages(), new ListCallback(this, beforeUsage));
    }

    /**
     * A failed load still counts the latch down, after setting memoryValue to 0, so the latch is
     * released on this path as well.
     */
    @Override
    public void onFailure() {
        activity.memoryValue = 0;
        latch.countDown();
    }
}
