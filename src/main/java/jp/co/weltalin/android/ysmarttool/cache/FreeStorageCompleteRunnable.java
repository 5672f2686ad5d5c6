/*
 * Main-thread completion of a standalone free-storage run: calls onCancel and then onStart on the
 * FreeStorageTask's callback, and skips both when that callback is null.
 */
package jp.co.weltalin.android.ysmarttool.cache;

class FreeStorageCompleteRunnable implements Runnable {
    final FreeStorageTask parent;

    FreeStorageCompleteRunnable(final FreeStorageTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onCancel();
            parent.callback.onStart();
        }
    }
}
