/*
 * Runnable, posted to the activity's handler by BackupLoaderCallbacks, that shows the activation
 * error dialog chosen by the HTTP status code it was built with.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog.ArgumentDialog;

class ErrorDialogTask implements Runnable {
    final BackupLoaderCallbacks outer;
    final int code;

    ErrorDialogTask(BackupLoaderCallbacks backupLoaderCallbacks, int i) {
        this.outer = backupLoaderCallbacks;
        this.code = i;
    }

    @Override
    public void run() {
        FragmentManager fragmentManager = this.outer.activity.getSupportFragmentManager();
        // The tag lookup keeps a second error dialog from being stacked when one is already
        // attached.
        if (fragmentManager.findFragmentByTag("tag_error_box_activation_dialog") == null) {
            ArgumentDialog argumentDialog = new ArgumentDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("title", StringIds.dialog_title_activate_common_error);
            // Status 400 selects the suspended-account message; every other code, including 0 for
            // a missing response, gets the common error message.
            if (this.code == 400) {
                bundle.putInt("message", StringIds.dialog_message_activate_cs_suspend);
            } else {
                bundle.putInt("message", StringIds.dialog_message_activate_common_error);
            }
            bundle.putInt("label_positive", StringIds.dialog_button_close);
            argumentDialog.setArguments(bundle);
            argumentDialog.show(fragmentManager, "tag_error_box_activation_dialog");
        }
    }
}
