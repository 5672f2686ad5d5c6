/*
 * The free-storage half of a parallel clean: it stores its result in the shared flag, queues
 * onCancel on success and counts down the coordinator's latch.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class FreeStorageCheckTask implements Runnable {
    final ParallelCacheTask task;
    final CountDownLatch latch;

    FreeStorageCheckTask(final ParallelCacheTask task, final CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void run() {
        task.cache.freeStorageDone = task.cache.tryFreeStorage(task.context, task.callback);
        if (task.cache.freeStorageDone) {
            new Handler(task.context.getMainLooper()).post(new FreeStorageSuccessRunnable(this));
        }
        // Also runs when freeing failed, so the waiting ParallelCacheTask is released; the success
        // post comes before this, so it is queued ahead of onStart.
        latch.countDown();
    }
}
