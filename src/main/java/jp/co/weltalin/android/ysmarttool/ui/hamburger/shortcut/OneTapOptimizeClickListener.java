/*
 * Shows the shortcut introduction dialog for the one-tap optimization shortcut when the
 * LayoutShorcutOnetapOptimize item of ShortcutLayout is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;

/**
 * ワンタップ最適化が押された
 */
class OneTapOptimizeClickListener implements View.OnClickListener {
    final ShortcutLayout layout;
    final FragmentActivity activity;

    OneTapOptimizeClickListener(ShortcutLayout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShortcutIntroFragment.show(activity, ShortcutType.ONETAP_OPTIMIZE);
        // The activity passed to show is the FragmentActivity given to ShortcutLayout.setAction;
        // the touch then goes through the layout's TouchSender.
        layout.shortcutHelper.touch("hamburger/shortcut/onetap_optimize");
    }
}
