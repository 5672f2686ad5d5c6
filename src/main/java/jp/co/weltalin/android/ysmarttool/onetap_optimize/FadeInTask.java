/*
 * Runnable posted to the main looper by WidthAdjuster after the final width has been set, so that
 * fadeIn works on views from the UI thread; it only forwards the captured view and target.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.view.View;

final class FadeInTask implements Runnable {
    private final WidthAdjuster owner;
    private final View view;
    private final View target;

    private FadeInTask(WidthAdjuster owner, View view, View target) {
        this.owner = owner;
        this.view = view;
        this.target = target;
    }

    public static Runnable create(WidthAdjuster owner, View view, View target) {
        return new FadeInTask(owner, view, target);
    }

    @Override
    public void run() {
        owner.fadeIn(view, target);
    }
}
