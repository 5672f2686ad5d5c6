/*
 * Animation listener that finishes the held OneTapActivity once the animation it is attached to
 * ends, so the activity closes only after that animation completes; start and repeat events do
 * nothing.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.view.animation.Animation;

class ActivityFinishListener implements Animation.AnimationListener {
    final OneTapActivity activity;

    ActivityFinishListener(OneTapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
