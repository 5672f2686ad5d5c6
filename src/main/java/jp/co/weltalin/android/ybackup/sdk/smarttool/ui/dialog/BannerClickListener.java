/*
 * Handles a tap on the backup dialog's banner. While the dialog is still added to an activity, it
 * logs the tap and hands the package name and a source label to AppLauncher.launchApp.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.view.View;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.AppLauncher;

/**
 * バナーを押されたときのイベントハンドラです。
 */
class BannerClickListener implements View.OnClickListener {
    final BackupDialog dialog;

    BannerClickListener(BackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isAdded()) {
            EventLogger.trackTap(dialog.getActivity().getApplicationContext(), "backup_dialog",
                    "install_recommend_banner");
            AppLauncher.launchApp(dialog.getActivity(), "jp.co.weltalin.android.ybackup",
                    "ybackup_sdk_smarttool_dialog");
        }
    }
}
