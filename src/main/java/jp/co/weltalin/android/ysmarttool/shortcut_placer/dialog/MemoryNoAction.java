/*
 * Records a declined memory offer under the "optimize" path, the same path segment MemoryYesAction
 * uses.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

class MemoryNoAction implements Runnable {
  final MemoryDialogItem item;

  MemoryNoAction(MemoryDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    item.tracker.touch("shortcut_dialog/optimize/no");
  }
}
