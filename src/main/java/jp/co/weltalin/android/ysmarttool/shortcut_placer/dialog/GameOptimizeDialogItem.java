/*
 * Dialog entry for the game-optimize shortcut. Its constructor derives a referrer string and a
 * ShortcutKind from the source, and both the yes and no actions read these fields later.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.ShortcutKind;

class GameOptimizeDialogItem extends ShortcutDialogItem {

  String referrer;
  ShortcutKind kind;

  public GameOptimizeDialogItem(android.support.v4.app.FragmentActivity activity, ShortcutSource source) {
    super(activity);

    // A null source gives "from_null"; otherwise the lower-cased name is used, so GAME_OPTIMIZE
    // gives "from_game_optimize".
    if (source == null) {
      this.referrer = "from_null";
    } else {
      this.referrer = "from_" + source.toString().toLowerCase(Locale.ENGLISH);
    }

    // Three sources map to a kind; any other source, or null, leaves kind null, and the placer
    // then reports "from_null".
    if (ShortcutSource.GAME_OPTIMIZE.equals(source)) {
      kind = ShortcutKind.GAME_OPTIMIZE;
    } else if (ShortcutSource.GAME_OPTIMIZE_NOTIFICATION_INDUCTION.equals(source)) {
      kind = ShortcutKind.GAME_OPTIMIZE_NOTIFICATION_INDUCTION;
    } else if (ShortcutSource.HAMBURGER.equals(source)) {
      kind = ShortcutKind.HAMBURGER;
    }

  }

  @Override
  public int getIconResId() {
    return R.drawable.game_optimize_0icon;
  }

  @Override
  public int getTitleResId() {
    return R.string.dialog_introduce_shortcut_game_optimize_content;
  }

  @Override
  public Runnable getYesAction() {
    return new GameOptimizeYesAction(this);
  }

  @Override
  public Runnable getNoAction() {
    return new GameOptimizeNoAction(this);
  }

}
