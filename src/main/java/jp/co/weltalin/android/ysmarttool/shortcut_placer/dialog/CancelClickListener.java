/*
 * The no action runs before dismiss, so it still sees the dialog and its item; if it throws,
 * dismiss is skipped and the dialog stays open.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import android.view.View;

/**
 * クリックされたら no の処理を実行してダイアログを閉じるリスナクラスです。
 */

class CancelClickListener implements View.OnClickListener {
  final ShortcutIntroDialog dialog;

  CancelClickListener(ShortcutIntroDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.noAction.run();
    dialog.dismiss();
  }
}
