/*
 * Shows the shortcut introduction dialog for the browser-optimization shortcut when the
 * LayoutShortcutOptimizationBrowser item of ShortcutLayout is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

/**
 * ブラウザ最適化が押された
 */
class OptimizeBrowserClickListener implements View.OnClickListener {
    final ShortcutLayout layout;
    final FragmentActivity activity;

    OptimizeBrowserClickListener(ShortcutLayout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortcutIntroFragment.show(activity, ShortcutType.OPTIMIZATION_BROWSER);
        // Unlike the other shortcut listeners, this touch key sits under an optimization_browser
        // path rather than shortcut; it goes through the layout's TouchSender.
        layout.shortcutHelper.touch("hamburger/optimization_browser/optimize");
    }
}
