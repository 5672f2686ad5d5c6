/*
 * On acceptance it places the backup shortcut using the item's kind, then records the yes path
 * with its referrer; the placer also sends its own report.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.BackupShortcutPlacer;

class BackupYesAction implements Runnable {
  final BackupDialogItem item;

  BackupYesAction(BackupDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    new BackupShortcutPlacer(item.activity).place(item.kind);
    item.tracker.touch("shortcut_dialog/backup/yes/" + item.referrer);
  }
}
