/*
 * Main-thread progress report for one deleted cache entry: it passes the rounded percentage for
 * the entry's index, together with the entry itself, to onEntryReady.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;
import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;

class ProgressRunnable implements Runnable {
    final CacheCleaner cache;
    final CacheCallback callback;
    final int index;
    final List items;
    final CacheEntry entry;

    ProgressRunnable(final CacheCleaner cache, final CacheCallback callback, final int index, final List items, final CacheEntry entry) {
        this.cache = cache;
        this.callback = callback;
        this.index = index;
        this.items = items;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (callback != null) {
            // With 3 items, index 1 gives computePercent(1, 3) = 35, and index 2 gives 66, which
            // is rounded up to 70.
            callback.onEntryReady(cache.computePercent(index, items.size()), entry);
        }
    }
}
