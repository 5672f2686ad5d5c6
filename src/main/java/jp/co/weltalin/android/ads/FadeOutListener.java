/*
 * Waits for the ad fade-out animation to end, then posts an AdRemoveTask through AdLogger.post so
 * the faded view is removed; start and repeat events do nothing.
 */
package jp.co.weltalin.android.ads;

import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    /** FadeOutRunnable */
    final FadeOutRunnable parent;

    /**
     * コンストラクタ.
     */
    FadeOutListener(final FadeOutRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        AdLogger.post(new AdRemoveTask(this));
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
