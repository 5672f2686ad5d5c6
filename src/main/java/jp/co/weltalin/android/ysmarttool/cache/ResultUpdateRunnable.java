/*
 * Captures a CacheSizeCalculator, a listener, a position and a list so that owner.reportProgress
 * can be called with them later, when the runnable is run, for example after being posted to a
 * Handler. Because the constructor is private, the static create factory is the only way to make
 * one.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class ResultUpdateRunnable implements Runnable {
    private final CacheSizeCalculator owner;
    private final ProgressListener callback;
    private final int position;
    private final List items;

    private ResultUpdateRunnable(final CacheSizeCalculator owner,
                                 final ProgressListener callback, final int position, final List items) {
        this.owner = owner;
        this.callback = callback;
        this.position = position;
        this.items = items;
    }

    public static Runnable create(final CacheSizeCalculator owner,
                                  final ProgressListener callback, final int position, final List items) {
        return new ResultUpdateRunnable(owner, callback, position, items);
    }

    @Override
    public void run() {
        owner.reportProgress(callback, position, items);
    }
}
