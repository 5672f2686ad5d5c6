/*
 * Shows the shortcut introduction dialog for the app-deletion shortcut when the
 * LayoutShorcutStorage item of ShortcutLayout is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

/**
 * アプリ削除がクリックされた
 */
class DeleteAppClickListener implements View.OnClickListener {
    final ShortcutLayout layout;
    final FragmentActivity activity;

    DeleteAppClickListener(ShortcutLayout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortcutIntroFragment.show(activity, ShortcutType.APP_DELETE);
        // Recorded through the TouchSender shared by every shortcut listener of the same layout,
        // after the dialog has been requested.
        layout.shortcutHelper.touch("hamburger/shortcut/delete_app");
    }
}
