/*
 * Records a declined backup offer with the item's referrer appended, for example
 * "shortcut_dialog/backup/no/from_hamburger".
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

class BackupNoAction implements Runnable {
  final BackupDialogItem item;

  BackupNoAction(BackupDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    item.tracker.touch("shortcut_dialog/backup/no/" + item.referrer);
  }
}
