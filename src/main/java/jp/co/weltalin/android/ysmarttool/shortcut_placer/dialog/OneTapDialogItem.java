/*
 * Dialog entry for the one-tap optimize offer, giving the one_tap_icon1 drawable, a title string,
 * and yes and no actions bound to this item.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.R;

class OneTapDialogItem extends ShortcutDialogItem {

  public OneTapDialogItem(android.support.v4.app.FragmentActivity activity) {
    super(activity);
  }

  @Override
  public int getIconResId() {
    return R.drawable.one_tap_icon1;
  }

  @Override
  public int getTitleResId() {
    return R.string.dialog_introduce_shortcut_onetap_optimize_content;
  }

  @Override
  public Runnable getYesAction() {
    return new OneTapYesAction(this);
  }

  @Override
  public Runnable getNoAction() {
    return new OneTapNoAction(this);
  }

}
