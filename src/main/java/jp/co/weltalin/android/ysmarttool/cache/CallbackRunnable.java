/*
 * Wraps a ProgressListener so that CacheSizeCalculator.reportExternalComplete can be called with
 * it later, when the runnable runs; because the constructor is private, create is the only way to
 * build one.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class CallbackRunnable implements Runnable {
    private final ProgressListener callback;

    private CallbackRunnable(final ProgressListener callback) {
        this.callback = callback;
    }

    public static Runnable create(final ProgressListener callback) {
        return new CallbackRunnable(callback);
    }

    @Override
    public void run() {
        CacheSizeCalculator.reportExternalComplete(callback);
    }
}
