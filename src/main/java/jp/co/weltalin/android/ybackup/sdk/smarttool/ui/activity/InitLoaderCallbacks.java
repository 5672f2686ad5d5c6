package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;

import jp.co.weltalin.android.box.response.UserResponse;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.SyncTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.TaskResult;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.InitDialog;

/**
 * Init loader callbacks. The data is a TaskResult whose result is a UserResponse.
 */
class InitLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final BackupActivity activity;

    InitLoaderCallbacks(final BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleInitResult(loader, (TaskResult) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new SyncTask(activity);
    }

    public void handleInitResult(Loader loader, TaskResult result) {
        // Uses the same id 0 that startInitLoader passed.
        activity.getSupportLoaderManager().destroyLoader(0);

        // 初期化ダイアログが表示中の場合は閉じる。
        InitDialog dialog = (InitDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_init_dialog");
        // The dialog is dismissed only when it is attached and showing.
        if (dialog != null && dialog.isAdded() && dialog.isShowing()) {
            dialog.dismiss();
        }

        SmartToolException error = result.getError();
        UserResponse body = (UserResponse) result.getResult();
        // For any non-null error, the activity has already posted its own view task.
        if (activity.handleApiResult(error)) {
            // エラー系の処理の場合は、何もせずリターンする
            return;
        }

        // A null body or status 500+ leads to the init error dialog. Otherwise: a user without the
        // service leads to activation confirm, a suspended one leads to the suspend dialog, and
        // anything else starts the status loader.
        if (body == null || body.getStatusCode() >= 500) {
            activity.handler.post(new InitErrorRunnable(InitLoaderCallbacks.this));
        } else {
            if (body.getStatusCode() == 200) {
            }
            if (!body.getServiceStatus()) {
                activity.handler.post(new ActivateConfirmRunnable(InitLoaderCallbacks.this));
            } else if (body.isServiceSuspend()) {
                activity.handler.post(new SuspendErrorRunnable(InitLoaderCallbacks.this));
            } else {
                activity.startStatusLoader();
            }
        }
    }
}
