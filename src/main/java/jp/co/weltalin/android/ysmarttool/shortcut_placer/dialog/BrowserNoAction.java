/*
 * Records that the browser shortcut offer was declined, using a fixed path with no referrer.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

class BrowserNoAction implements Runnable {
  final BrowserDialogItem item;

  BrowserNoAction(BrowserDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    item.tracker.touch("shortcut_dialog/optimization_browser/no");
  }
}
