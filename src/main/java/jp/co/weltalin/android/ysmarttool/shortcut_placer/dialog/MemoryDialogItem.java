/*
 * Dialog entry for the immediate memory-optimize offer. It supplies the icon that
 * MemoryShortcutPlacer also uses, a title string, and yes and no actions that report fixed paths.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.R;

class MemoryDialogItem extends ShortcutDialogItem {

  public MemoryDialogItem(android.support.v4.app.FragmentActivity activity) {
    super(activity);
  }

  @Override
  public int getIconResId() {
    return R.drawable.appicon_shortcut_optimize;
  }

  @Override
  public int getTitleResId() {
    return R.string.dialog_introduce_shortcut_memory_optimize_content;
  }

  @Override
  public Runnable getYesAction() {
    return new MemoryYesAction(this);
  }

  @Override
  public Runnable getNoAction() {
    return new MemoryNoAction(this);
  }

}
