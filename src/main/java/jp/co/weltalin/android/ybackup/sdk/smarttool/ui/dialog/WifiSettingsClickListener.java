/*
 * Wi-Fi settings button of the size notice dialog. While the fragment is added, it logs the tap
 * and reports onNegative with tag_notice_size_dialog; this listener does not open any settings
 * screen itself.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * 「Wi-Fi設定」ボタンを押された際に呼び出されます。
 */
class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final NoticeSizeDialog dialog;

    WifiSettingsClickListener(NoticeSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The logging call needs getActivity(), which is only non-null while the fragment is
        // added.
        if (dialog.isAdded()) {
            EventLogger.trackTap(dialog.getActivity().getApplicationContext(),
                    "notice_size_dialog", "wi-fi_settings");
            if (null != dialog.listener) {
                dialog.listener.onNegative("tag_notice_size_dialog");
            }
        }
    }
}
