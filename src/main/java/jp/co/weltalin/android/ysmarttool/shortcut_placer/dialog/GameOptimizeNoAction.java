/*
 * Records a declined game-optimize offer with the item's referrer, for example
 * "shortcut_dialog/gameoptimize/no/from_hamburger".
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

class GameOptimizeNoAction implements Runnable {
  final GameOptimizeDialogItem item;

  GameOptimizeNoAction(GameOptimizeDialogItem item) {
    this.item = item;
  }

  @Override
  public void run() {
    item.tracker.touch("shortcut_dialog/gameoptimize/no/" + item.referrer);
  }
}
