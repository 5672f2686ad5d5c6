/*
 * Dialog entry for the backup shortcut: it supplies the icon and title resources and builds the
 * yes and no actions. Its constructor turns the ShortcutSource into a referrer string and a
 * ShortcutKind, which those actions read later.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.ShortcutKind;

class BackupDialogItem extends ShortcutDialogItem {

  ShortcutKind kind;
  String referrer;

  public BackupDialogItem(android.support.v4.app.FragmentActivity activity, ShortcutSource source) {
    super(activity);

    if (source == null) {
      this.referrer = "from_null";
    } else {
      this.referrer = "from_" + source.toString().toLowerCase(Locale.ENGLISH);
    }

    // Only BACKUP and HAMBURGER map to a kind; any other source, or null, leaves kind null, and
    // the placer then reports "from_null".
    if (ShortcutSource.BACKUP.equals(source)) {
      kind = ShortcutKind.BACKUP;
    } else if (ShortcutSource.HAMBURGER.equals(source)) {
      kind = ShortcutKind.HAMBURGER;
    }
  }

  @Override
  public int getIconResId() {
    return R.drawable.appicon_shortcut_backup;
  }

  @Override
  public int getTitleResId() {
    return R.string.dialog_introduce_shortcut_backup_content;
  }

  @Override
  public Runnable getYesAction() {
    return new BackupYesAction(this);
  }

  @Override
  public Runnable getNoAction() {
    return new BackupNoAction(this);
  }

}
