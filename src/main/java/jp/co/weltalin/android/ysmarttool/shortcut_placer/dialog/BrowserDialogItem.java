/*
 * Dialog entry for the browser-optimization shortcut, giving its icon, its title and the yes and
 * no actions. It takes no source, so neither action carries a referrer.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import jp.co.weltalin.android.ysmarttool.R;

class BrowserDialogItem extends ShortcutDialogItem {

  public BrowserDialogItem(android.support.v4.app.FragmentActivity activity) {
    super(activity);
  }

  @Override
  public int getIconResId() {
    return R.drawable.browser_icon;
  }

  @Override
  public int getTitleResId() {
    return R.string.dialog_introduce_shortcut_optimzation_browser;
  }

  @Override
  public Runnable getYesAction() {
    return new BrowserYesAction(this);
  }

  @Override
  public Runnable getNoAction() {
    return new BrowserNoAction(this);
  }

}
