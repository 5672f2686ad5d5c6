/*
 * Places the storage shortcut from the item's activity, then records acceptance under the
 * delete_app path rather than a storage one.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.StorageShortcutPlacer;

class DeleteAppYesAction implements Runnable {
  final DeleteAppDialogItem item;

  DeleteAppYesAction(DeleteAppDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    new StorageShortcutPlacer(item.activity).place();
    item.tracker.touch("shortcut_dialog/delete_app/yes");
  }
}
