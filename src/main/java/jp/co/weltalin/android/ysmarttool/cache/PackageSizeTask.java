/*
 * The deletion half of a parallel clean: it deletes the run's items, records the result in the
 * shared flag, queues onFinish on success and releases the latch.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class PackageSizeTask implements Runnable {
    final ParallelCacheTask task;
    final CountDownLatch latch;

    PackageSizeTask(final ParallelCacheTask task, final CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void run() {
        task.cache.packageSizeDone = task.cache.tryDeleteFiles(task.context, task.items, task.callback);
        if (task.cache.packageSizeDone) {
            new Handler(task.context.getMainLooper()).post(new PackageSizeSuccessRunnable(this));
        }
        // Counted down on failure too, so ParallelCacheTask's await returns; since the post comes
        // first, onFinish is queued before onStart.
        latch.countDown();
    }
}
