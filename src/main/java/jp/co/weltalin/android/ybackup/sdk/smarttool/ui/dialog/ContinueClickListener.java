/*
 * Continue button of the size notice dialog. While the fragment is added, it logs the tap and
 * reports onPositive with the literal tag that showNoticeSize also uses.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.dialog;

import android.content.DialogInterface;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util.EventLogger;

/**
 * 「続ける」ボタンを押された際に呼び出されます。
 */
class ContinueClickListener implements DialogInterface.OnClickListener {
    final NoticeSizeDialog dialog;

    ContinueClickListener(NoticeSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The logging call needs getActivity(), which is only non-null while the fragment is
        // added.
        if (dialog.isAdded()) {
            EventLogger.trackTap(dialog.getActivity().getApplicationContext(),
                    "notice_size_dialog", "continue");
            if (null != dialog.listener) {
                dialog.listener.onPositive("tag_notice_size_dialog");
            }
        }
    }
}
