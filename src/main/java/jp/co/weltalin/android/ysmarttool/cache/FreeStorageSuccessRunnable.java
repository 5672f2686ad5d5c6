/*
 * Reports a successful free-storage step of a parallel clean by calling onCancel on the run's
 * callback; the final onStart comes separately from CompleteRunnable.
 */
package jp.co.weltalin.android.ysmarttool.cache;

class FreeStorageSuccessRunnable implements Runnable {
    final FreeStorageCheckTask parent;

    FreeStorageSuccessRunnable(final FreeStorageCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.task.callback != null) {
            parent.task.callback.onCancel();
        }
    }
}
