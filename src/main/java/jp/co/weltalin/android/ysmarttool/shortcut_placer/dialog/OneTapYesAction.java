/*
 * Places the one-tap shortcut and records acceptance; this report is the only record of the
 * placement, since the placer shows no toast and sends no report.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.OneTapShortcutPlacer;

class OneTapYesAction implements Runnable {
  final OneTapDialogItem item;

  OneTapYesAction(OneTapDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    new OneTapShortcutPlacer(item.activity).place();
    item.tracker.touch("shortcut_dialog/onetap_optimize/yes");
  }
}
