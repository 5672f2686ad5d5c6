/*
 * Passes an InterruptedException from ParallelCacheTask's latch wait to the callback's onError on
 * the main thread; nothing happens when the callback is null.
 */
package jp.co.weltalin.android.ysmarttool.cache;

class InterruptedRunnable implements Runnable {
    final ParallelCacheTask task;
    final InterruptedException error;

    InterruptedRunnable(final ParallelCacheTask task, final InterruptedException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(error);
        }
    }
}
