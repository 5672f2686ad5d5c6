/*
 * The yes action runs before dismiss, so the shortcut broadcast goes out while the dialog is still
 * showing; if it throws, the dialog stays open.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import android.view.View;

/**
 * クリックされたら yes の処理を実行してダイアログを閉じるリスナクラスです。
 */

class ConfirmClickListener implements View.OnClickListener {
  final ShortcutIntroDialog dialog;

  ConfirmClickListener(ShortcutIntroDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.yesAction.run();
    dialog.dismiss();
  }
}
