/*
 * Records that the one-tap shortcut offer was declined, under a fixed path.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

class OneTapNoAction implements Runnable {
  final OneTapDialogItem item;

  OneTapNoAction(OneTapDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    item.tracker.touch("shortcut_dialog/onetap_optimize/no");
  }
}
