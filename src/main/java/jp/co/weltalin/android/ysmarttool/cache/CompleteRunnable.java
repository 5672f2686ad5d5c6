/*
 * Posted by ParallelCacheTask after both halves of a clean have succeeded; it calls onStart on the
 * run's callback if one is set.
 */
package jp.co.weltalin.android.ysmarttool.cache;

class CompleteRunnable implements Runnable {
    final ParallelCacheTask task;

    CompleteRunnable(final ParallelCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onStart();
        }
    }
}
