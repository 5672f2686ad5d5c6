/*
 * Carries one package's progress report from PackageStatsObserver to the main looper. The observer
 * builds it with create inside onGetStatsCompleted and posts it. Its run then calls
 * observer.notifyCallback with the listener, position and list captured at that moment, so onSpeed
 * is invoked on the main thread rather than on the thread that delivered the stats.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class StatsResultRunnable implements Runnable {
    private final PackageStatsObserver observer;
    private final ProgressListener callback;
    private final int position;
    private final List items;

    private StatsResultRunnable(final PackageStatsObserver observer,
                                final ProgressListener callback,
                                final int position,
                                final List items) {
        this.observer = observer;
        this.callback = callback;
        this.position = position;
        this.items = items;
    }

    public static Runnable create(final PackageStatsObserver observer,
                                  final ProgressListener callback,
                                  final int position,
                                  final List items) {
        return new StatsResultRunnable(observer, callback, position, items);
    }

    @Override
    public void run() {
        observer.notifyCallback(callback, position, items);
    }
}
