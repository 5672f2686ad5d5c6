/*
 * Shows the shortcut introduction dialog for the backup shortcut when its ShortcutLayout item is
 * tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

/**
 * バックアップがクリックされた
 */
class BackupClickListener implements View.OnClickListener {
    final ShortcutLayout layout;
    final FragmentActivity activity;

    BackupClickListener(ShortcutLayout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortcutIntroFragment.show(activity, ShortcutType.BACKUP);
        // The touch goes through the layout's shared TouchSender, which the ShortcutLayout
        // constructor creates, and is sent after the dialog request.
        layout.shortcutHelper.touch("hamburger/shortcut/backup");
    }
}
