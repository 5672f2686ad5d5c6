/*
 * Carries an exception from a worker thread to the main looper and passes it to the callback's
 * onError there; a null callback makes it do nothing. CacheCleaner.tryFreeStorage posts it on
 * failure.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;

class ErrorRunnable implements Runnable {
    final CacheCleaner cache;
    final CacheCallback callback;
    final Exception error;

    ErrorRunnable(final CacheCleaner cache, final CacheCallback callback, final Exception error) {
        this.cache = cache;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
