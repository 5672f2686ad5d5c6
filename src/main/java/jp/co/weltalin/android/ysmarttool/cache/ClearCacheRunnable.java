/*
 * Wraps a ProgressListener so that CacheSizeCalculator.reportExternalUnavailable can be called
 * with it later, when the runnable runs; instances are built only through the static create
 * factory.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class ClearCacheRunnable implements Runnable {
    private final ProgressListener callback;

    private ClearCacheRunnable(final ProgressListener callback) {
        this.callback = callback;
    }

    public static Runnable create(final ProgressListener callback) {
        return new ClearCacheRunnable(callback);
    }

    @Override
    public void run() {
        CacheSizeCalculator.reportExternalUnavailable(callback);
    }
}
