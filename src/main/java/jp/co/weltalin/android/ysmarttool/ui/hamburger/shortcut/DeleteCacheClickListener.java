/*
 * Shows the shortcut introduction dialog for the cache-deletion shortcut when the
 * LayoutShorcutCache item of ShortcutLayout is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

/**
 * キャッシュ削除がクリックされた
 */
class DeleteCacheClickListener implements View.OnClickListener {
    final ShortcutLayout layout;
    final FragmentActivity activity;

    DeleteCacheClickListener(ShortcutLayout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortcutIntroFragment.show(activity, ShortcutType.CACHE_DELETE);
        // Sent through the layout's TouchSender only after ShortcutIntroFragment.show returns, so
        // a show that throws records no touch.
        layout.shortcutHelper.touch("hamburger/shortcut/delete_cache");
    }
}
