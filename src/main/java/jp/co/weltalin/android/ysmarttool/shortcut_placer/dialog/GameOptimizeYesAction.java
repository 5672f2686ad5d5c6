/*
 * Places the game-optimize shortcut with the item's kind, which may be null, then records
 * acceptance with the referrer; the placer also sends its own report based on the kind.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.GameOptimizeShortcutPlacer;

class GameOptimizeYesAction implements Runnable {
  final GameOptimizeDialogItem item;

  GameOptimizeYesAction(GameOptimizeDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    new GameOptimizeShortcutPlacer(item.activity).place(item.kind);
    item.tracker.touch("shortcut_dialog/gameoptimize/yes/" + item.referrer);
  }
}
