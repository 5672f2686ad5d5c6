/*
 * Dialog entry for the cache-deletion offer. It pairs the same cache icon the placer uses with a
 * title string and yes and no actions that report fixed paths.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.R;

class DeleteCacheDialogItem extends ShortcutDialogItem {

  public DeleteCacheDialogItem(android.support.v4.app.FragmentActivity activity) {
    super(activity);
  }

  @Override
  public int getIconResId() {
    return R.drawable.appicon_shortcut_cache;
  }

  @Override
  public int getTitleResId() {
    return R.string.dialog_introduce_shortcut_cache_delete_content;
  }

  @Override
  public Runnable getYesAction() {
    return new DeleteCacheYesAction(this);
  }

  @Override
  public Runnable getNoAction() {
    return new DeleteCacheNoAction(this);
  }

}
