/*
 * An AlertDialog that warns about network use before a backup, with continue, cancel and Wi-Fi
 * settings buttons. Each button's listener logs the tap and reports to the hosting activity under
 * tag_notice_size_dialog. Continue maps to onPositive, cancel to onDialogNeutral and Wi-Fi
 * settings to onNegative.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;

import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StyleIds;

/**
 * バックアップ時の通信に関する注意を表示するダイアログです。<br/><br/>
 *
 */
public class NoticeSizeDialog extends BaseDialogFragment {
    private static final String TAG = NoticeSizeDialog.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(activity, StyleIds.YBackupSdkTheme_Dialog));
        builder.setTitle(StringIds.dialog_title_network_caution_backup);
        builder.setMessage(StringIds.dialog_message_notice);
        builder.setPositiveButton(StringIds.dialog_button_continue, new ContinueClickListener(this));
        // Cancel sits in the neutral slot, so it reaches the activity as onDialogNeutral rather
        // than onNegative.
        builder.setNeutralButton(StringIds.dialog_button_cancel, new NoticeCancelClickListener(this));
        builder.setNegativeButton(StringIds.dialog_button_wifi_settings, new WifiSettingsClickListener(this));
        return builder.create();
    }

    /**
     * ダイアログを表示する。<br/><br/>
     *
     * @param fm FragmentManager
     */
    public void showNoticeSize(FragmentManager fm) {
        // This tag has to match the literal that all three button listeners pass to the activity.
        show(fm, "tag_notice_size_dialog");
    }
}
