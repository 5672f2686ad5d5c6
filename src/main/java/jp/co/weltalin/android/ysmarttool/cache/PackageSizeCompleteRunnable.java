/*
 * Main-thread completion of a standalone deletion run: calls onFinish and then onStart on the
 * PackageSizeCheckTask's callback, or does nothing when that callback is null.
 */
package jp.co.weltalin.android.ysmarttool.cache;

class PackageSizeCompleteRunnable implements Runnable {
    final PackageSizeCheckTask parent;

    PackageSizeCompleteRunnable(final PackageSizeCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onFinish();
            parent.callback.onStart();
        }
    }
}
