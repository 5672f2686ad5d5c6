/*
 * Posted by CacheCleaner.tryDeleteFiles when an entry has no file or cannot be deleted. On the
 * main thread it reports a new FileNotFoundException through onError, with no detail about which
 * entry failed.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import java.io.FileNotFoundException;

import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;

class FileNotFoundRunnable implements Runnable {
    final CacheCleaner cache;
    final CacheCallback callback;

    FileNotFoundRunnable(final CacheCleaner cache, final CacheCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(new FileNotFoundException());
        }
    }
}
