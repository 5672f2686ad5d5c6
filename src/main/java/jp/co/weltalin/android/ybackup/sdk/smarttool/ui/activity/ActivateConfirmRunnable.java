/*
 * Runnable posted to the activity's handler that opens the activation confirm dialog through the
 * activity held by the init callbacks.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

/**
 * アクティベーション確認ダイアログを表示する。
 */
class ActivateConfirmRunnable implements Runnable {

    final InitLoaderCallbacks callbacks;

    ActivateConfirmRunnable(final InitLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.activity.showActivateConfirmDialog();
    }
}
