/*
 * Click listener that closes the JustImageDialog it was built with whenever its view is clicked.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.view.View;

/**
 * 画像のみ表示するダイアログ用のクリックリスナー。
 * 閉じるボタンのクリックでダイアログを閉じる。
 */
class DialogDismissListener implements View.OnClickListener {

    final JustImageDialog dialog;

    DialogDismissListener(JustImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
