/*
 * Reacts only to the end of the popup's animation by posting a PopupDismissTask, built from this
 * listener, to the main thread's looper. The start and repeat callbacks do nothing.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

/**
 * When the popup's closing animation ends, the popup is dismissed on the main thread.
 */
class PopupAnimationListener implements Animation.AnimationListener {
    final PopupAnimationTask animationTask;

    PopupAnimationListener(PopupAnimationTask animationTask) {
        this.animationTask = animationTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the work until the current animation callback has returned.
        new Handler(Looper.getMainLooper()).post(new PopupDismissTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
