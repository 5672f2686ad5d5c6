/*
 * Places the memory-optimize shortcut, which shows its own toast, then records acceptance; no
 * referrer is attached.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.MemoryShortcutPlacer;

class MemoryYesAction implements Runnable {
  final MemoryDialogItem item;

  MemoryYesAction(MemoryDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    new MemoryShortcutPlacer(item.activity).place();
    item.tracker.touch("shortcut_dialog/optimize/yes");
  }
}
