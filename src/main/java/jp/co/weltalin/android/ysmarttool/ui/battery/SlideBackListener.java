/*
 * When the slide-back animation ends, posts a SettleRunnable built from this listener to the
 * fragment's root view. Start and repeat do nothing.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.animation.Animation;

/**
 * When the text has slid back, the settle step runs on the fragment's view.
 */
class SlideBackListener implements Animation.AnimationListener {
    final TextAnimationListener animationListener;

    SlideBackListener(TextAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null rootView means the fragment has no view, so the settle step is skipped rather
        // than posted.
        if (animationListener.fragment.rootView != null) {
            animationListener.fragment.rootView.post(new SettleRunnable(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
