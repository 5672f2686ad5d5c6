/*
 * The standalone free-storage run that CacheCleaner.startFreeStorage starts on its own thread. On
 * success it posts FreeStorageCompleteRunnable; on failure it posts nothing more, because
 * tryFreeStorage has already queued onError.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;
import android.os.Handler;

import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;

class FreeStorageTask implements Runnable {
    final CacheCleaner cache;
    final Context context;
    final CacheCallback callback;

    FreeStorageTask(final CacheCleaner cache, final Context context, final CacheCallback callback) {
        this.cache = cache;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stored on the shared singleton, where a parallel run started later would reset it.
        cache.freeStorageDone = cache.tryFreeStorage(context, callback);
        if (cache.freeStorageDone) {
            new Handler(context.getMainLooper()).post(new FreeStorageCompleteRunnable(this));
        }
    }
}
