/*
 * Base for the entries of the shortcut offer dialog: create picks a subclass from a ShortcutType,
 * and each subclass supplies an icon, a title, and yes and no Runnables. The shared constructor
 * stores the activity and builds one TouchSender. The action classes read both fields directly,
 * which protected access allows within the same package.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public abstract class ShortcutDialogItem {

  /**
   * タッチ送信のクラス
   */
  protected TouchSender tracker;
  /**
   * The action classes pass this activity to each placer as its Context.
   */
  protected android.support.v4.app.FragmentActivity activity;

  public abstract int getIconResId();

  public abstract int getTitleResId();

  public abstract Runnable getYesAction();

  public abstract Runnable getNoAction();

  public static ShortcutDialogItem create(android.support.v4.app.FragmentActivity activity, ShortcutType type,
      ShortcutSource source) {
    // A null type matches none of these checks and, like any value not listed, yields the backup
    // item; source is passed only to the game and backup items.
    if (type == ShortcutType.MEMORY_OPTIMIZE) {
      return new MemoryDialogItem(activity);
    } else if (type == ShortcutType.ONETAP_OPTIMIZE) {
      return new OneTapDialogItem(activity);
    } else if (type == ShortcutType.CACHE_DELETE) {
      return new DeleteCacheDialogItem(activity);
    } else if (type == ShortcutType.APP_DELETE) {
      return new DeleteAppDialogItem(activity);
    } else if (type == ShortcutType.GAME_OPTIMIZE) {
      return new GameOptimizeDialogItem(activity, source);
    } else if (type == ShortcutType.OPTIMIZATION_BROWSER) {
      return new BrowserDialogItem(activity);
    }
    // それ以外はバックアップ
    return new BackupDialogItem(activity, source);
  }

  public ShortcutDialogItem(android.support.v4.app.FragmentActivity activity) {
    this.activity = activity;
    this.tracker = new TouchSender(activity);
  }

}
