/*
 * Shows the shortcut introduction dialog for the game-optimization shortcut when the
 * LayoutShortcutGameOptimize item of ShortcutLayout is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

/**
 * ゲーム最適化が押された
 */
class GameOptimizeClickListener implements View.OnClickListener {
    final ShortcutLayout layout;
    final FragmentActivity activity;

    GameOptimizeClickListener(ShortcutLayout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortcutIntroFragment.show(activity, ShortcutType.GAME_OPTIMIZE);
        // Recorded after the dialog request, through the TouchSender that the ShortcutLayout
        // constructor created from its Context.
        layout.shortcutHelper.touch("hamburger/shortcut/optimize");
    }
}
