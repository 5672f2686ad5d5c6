/*
 * Dialog entry for the app-deletion offer. Accepting places the storage shortcut through
 * StorageShortcutPlacer, which uses the same icon as this item, appicon_shortcut_storage.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.R;

class DeleteAppDialogItem extends ShortcutDialogItem {

  public DeleteAppDialogItem(android.support.v4.app.FragmentActivity activity) {
    super(activity);
  }

  @Override
  public int getIconResId() {
    return R.drawable.appicon_shortcut_storage;
  }

  @Override
  public int getTitleResId() {
    return R.string.dialog_introduce_shortcut_app_delete_content;
  }

  @Override
  public Runnable getYesAction() {
    return new DeleteAppYesAction(this);
  }

  @Override
  public Runnable getNoAction() {
    return new DeleteAppNoAction(this);
  }

}
