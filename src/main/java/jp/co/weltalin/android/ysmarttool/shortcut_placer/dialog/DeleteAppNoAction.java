/*
 * Records that the app-deletion shortcut offer was declined, under a fixed path.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

class DeleteAppNoAction implements Runnable {
  final DeleteAppDialogItem item;

  DeleteAppNoAction(DeleteAppDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    item.tracker.touch("shortcut_dialog/delete_app/no");
  }
}
