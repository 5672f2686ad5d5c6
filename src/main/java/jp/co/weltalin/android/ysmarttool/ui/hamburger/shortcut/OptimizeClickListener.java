/*
 * Shows the shortcut introduction dialog for the memory-optimization shortcut when the
 * LayoutShortcutOptimize item of ShortcutLayout is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

/**
 * 最適化がクリックされた
 */
class OptimizeClickListener implements View.OnClickListener {
    final ShortcutLayout layout;
    final FragmentActivity activity;

    OptimizeClickListener(ShortcutLayout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortcutIntroFragment.show(activity, ShortcutType.MEMORY_OPTIMIZE);
        // Recorded after the dialog request through the TouchSender held by the layout, which
        // every shortcut listener on it shares.
        layout.shortcutHelper.touch("hamburger/shortcut/optimize");
    }
}
