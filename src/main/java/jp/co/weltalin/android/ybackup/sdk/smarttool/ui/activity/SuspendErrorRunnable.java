package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

/**
 * 停止エラーダイアログを表示する。
 */
class SuspendErrorRunnable implements Runnable {

    final InitLoaderCallbacks callbacks;

    SuspendErrorRunnable(final InitLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Posted when the init response reports the service as suspended.
        callbacks.activity.showSuspendErrorDialog();
    }
}
