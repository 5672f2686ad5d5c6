/*
 * Coordinates a full clean: it starts the free-storage and deletion workers on two threads, waits
 * for both on a latch and then posts onStart if both succeeded.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;

class ParallelCacheTask implements Runnable {
    final CacheCleaner cache;
    final Context context;
    final CacheCallback callback;
    final List items;

    ParallelCacheTask(final CacheCleaner cache, final Context context, final CacheCallback callback, final List items) {
        this.cache = cache;
        this.context = context;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        // A count of 2, one per worker; each worker counts down once when it ends.
        final CountDownLatch latch = new CountDownLatch(2);
        new Thread(new FreeStorageCheckTask(this, latch)).start();
        new Thread(new PackageSizeTask(this, latch)).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupted wait reports onError and skips the completion check; the workers keep
            // running and may still post their own callbacks.
            new Handler(context.getMainLooper()).post(new InterruptedRunnable(this, e));
            return;
        }
        // Each worker writes its flag before counting down, so both values are visible here once
        // await returns; a failed worker has already reported onError itself.
        if (cache.freeStorageDone && cache.packageSizeDone) {
            new Handler(context.getMainLooper()).post(new CompleteRunnable(this));
        }
    }
}
