/*
 * Runs file deletion alone on a worker thread for CacheCleaner.deleteFiles. When every entry was
 * deleted, it posts PackageSizeCompleteRunnable, so the callback hears onFinish followed by
 * onStart.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;

/**
 * Standalone deletion run. On failure, tryDeleteFiles has already posted onError, so nothing
 * more is posted here.
 */
class PackageSizeCheckTask implements Runnable {
    final CacheCleaner cache;
    final Context context;
    final List items;
    final CacheCallback callback;

    PackageSizeCheckTask(final CacheCleaner cache, final Context context, final List items,
                         final CacheCallback callback) {
        this.cache = cache;
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        cache.packageSizeDone = cache.tryDeleteFiles(context, items, callback);
        if (cache.packageSizeDone) {
            // The per-entry onEntryReady posts come from this same thread to the same looper, so
            // they all run before these completion callbacks.
            new Handler(context.getMainLooper()).post(new PackageSizeCompleteRunnable(this));
        }
    }
}
