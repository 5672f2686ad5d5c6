/*
 * Reports that the deletion half of a parallel clean succeeded by calling onFinish on the run's
 * callback, if there is one.
 */
package jp.co.weltalin.android.ysmarttool.cache;

class PackageSizeSuccessRunnable implements Runnable {
    final PackageSizeTask parent;

    PackageSizeSuccessRunnable(final PackageSizeTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.task.callback != null) {
            parent.task.callback.onFinish();
        }
    }
}
