/*
 * Posted by InitLoaderCallbacks when the init response is null or has status 500 or above; shows
 * the init error dialog on the activity.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

/**
 * 初期化に失敗した場合に初期化エラーダイアログを表示する。
 */
class InitErrorRunnable implements Runnable {

    final InitLoaderCallbacks callbacks;

    InitErrorRunnable(final InitLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.activity.showInitErrorDialog();
    }
}
