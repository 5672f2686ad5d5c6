/*
 * Places the cache shortcut, which shows its own toast, then records acceptance; the placer itself
 * sends no report.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.CacheShortcutPlacer;

class DeleteCacheYesAction implements Runnable {
  final DeleteCacheDialogItem item;

  DeleteCacheYesAction(DeleteCacheDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    new CacheShortcutPlacer(item.activity).place();
    item.tracker.touch("shortcut_dialog/delete_cache/yes");
  }
}
