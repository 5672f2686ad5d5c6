/*
 * Records that the cache-deletion shortcut offer was declined, under a fixed path with no
 * referrer.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

class DeleteCacheNoAction implements Runnable {
  final DeleteCacheDialogItem item;

  DeleteCacheNoAction(DeleteCacheDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    item.tracker.touch("shortcut_dialog/delete_cache/no");
  }
}
