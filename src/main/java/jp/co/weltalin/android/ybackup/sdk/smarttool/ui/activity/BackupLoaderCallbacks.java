/*
 * Runs the activation flow's loader. It creates an AuthTask when the activity's LoaderManager asks
 * for one. On the result it closes any open activation dialog and lets the activity handle API
 * errors. It then either reports completion or posts an ErrorDialogTask to the activity's handler.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;

import jp.co.weltalin.android.box.response.UserServiceResponse;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.AuthTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.TaskResult;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.ActivationDialog;

class BackupLoaderCallbacks implements LoaderManager.LoaderCallbacks<TaskResult> {
    final BackupActivity activity;

    BackupLoaderCallbacks(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public Loader<TaskResult> onCreateLoader(int id, Bundle bundle) {
        // Every id and bundle yield a new AuthTask bound to the activity; the raw cast adapts it
        // to the declared loader type.
        return (Loader) new AuthTask(activity);
    }

    @Override
    public void onLoadFinished(Loader<TaskResult> loader, TaskResult taskResult) {
        activity.getSupportLoaderManager().destroyLoader(2);

        // 表示中のアクティベーションダイアログを閉じる
        // アクティベーションダイアログのTagはここにハードコーディングしている
        ActivationDialog activationDialog = (ActivationDialog) activity.getSupportFragmentManager().findFragmentByTag("tag_activation_dialog");
        // The dialog is dismissed before the result is inspected, so it closes on success and on
        // every error path alike.
        if (null != activationDialog && activationDialog.isAdded()) {
            if (activationDialog.isShowing()) {
                activationDialog.dismiss();
            }
        }

        SmartToolException smartToolException = taskResult.getError();
        UserServiceResponse response = (UserServiceResponse) taskResult.getResult();
        // A true return means the activity has already dealt with the error, so no status check
        // follows.
        if (activity.handleApiResult(smartToolException)) {
            return;
        }

        // A null response gives code 0, which falls into the error branch.
        int code = response == null ? 0 : response.getStatusCode();
        // response code is one of 200, 201, 409 -> ok
        boolean success = code == 200 || code == 201 || code == 409;

        if (success) {
            activity.onActivationCompleted();
        } else {
            // 400 -> suspended account message, other codes -> common error message
            activity.handler.post(new ErrorDialogTask(this, code));
        }
    }

    @Override
    public void onLoaderReset(Loader<TaskResult> loader) {
    }
}
