/*
 * Receives the size statistics for one package and folds its cache size into the
 * CacheSizeCalculator that created it. Each result adds a CacheEntry, built from the app label,
 * package name and cache size, to owner.internalEntries and adds to owner.internalSize. A progress
 * report for this package's position is then posted to the main looper, where StatsResultRunnable
 * calls notifyCallback. The latch is counted down once per result, so a caller can wait for all
 * packages.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheLocation;
import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final CacheSizeCalculator owner;
    final PackageInfo info;
    final PackageManager packageManager;
    final Context context;
    final ProgressListener callback;
    final int position;
    final List items;
    final CountDownLatch latch;

    PackageStatsObserver(final CacheSizeCalculator owner, final PackageInfo info,
                         final PackageManager packageManager, final Context context,
                         final ProgressListener callback, final int position,
                         final List items, final CountDownLatch latch) {
        this.owner = owner;
        this.info = info;
        this.packageManager = packageManager;
        this.context = context;
        this.callback = callback;
        this.position = position;
        this.items = items;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(final PackageStats stats, final boolean b) {
        try {
            owner.internalSize += (int)stats.cacheSize;
            // Marked INTERNAL; the label is loaded from the application info through the package
            // manager, and the size is the cache size in bytes taken from stats.
            final CacheEntry entry = new CacheEntry(CacheLocation.INTERNAL,
                    info.applicationInfo.loadLabel(packageManager).toString(),
                    info.packageName, stats.cacheSize);
            owner.internalEntries.add(entry);
            new Handler(context.getMainLooper()).post(StatsResultRunnable.create(this,
                    callback, position, items));
        } finally {
            // Placed in finally so the latch still counts down if building the entry throws, which
            // keeps a caller waiting on it from blocking.
            latch.countDown();
        }
    }

    final void notifyCallback(final ProgressListener callback, final int position,
                              final List items) {
        if (callback != null) {
            // Progress comes from this package's position in items, not from how many results have
            // arrived so far.
            callback.onSpeed(owner.toPercent(position, items.size()));
        }
    }
}
