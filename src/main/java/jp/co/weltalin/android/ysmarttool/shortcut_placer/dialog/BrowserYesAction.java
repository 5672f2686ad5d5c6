/*
 * Places the browser shortcut, records acceptance, then clears the browser saved in
 * BrowserShortcutPrefs. Each step runs regardless of what the launcher does, since none of them
 * sees the broadcast's result.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.BrowserShortcutPlacer;

class BrowserYesAction implements Runnable {
  final BrowserDialogItem item;

  BrowserYesAction(BrowserDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    new BrowserShortcutPlacer(item.activity).place();
    item.tracker.touch("shortcut_dialog/optimization_browser/yes");
    BrowserShortcutPrefs.get(item.activity).clearSavedBrowser();
  }
}
