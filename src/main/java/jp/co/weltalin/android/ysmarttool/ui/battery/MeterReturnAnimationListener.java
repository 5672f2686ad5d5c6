/*
 * Acts only when the meter's return animation ends. It clears that animation from the view and the
 * fragment, then asks the memory loader for fresh figures with an OptimizeResultCallback built
 * from this listener.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.animation.Animation;

/**
 * When the meter has returned, the memory is read again and the result shown.
 */
class MeterReturnAnimationListener implements Animation.AnimationListener {
    final ShowAnimationListener parent;

    MeterReturnAnimationListener(ShowAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.view.setAnimation(null);
        parent.fragment.hideAnimation = null;
        parent.fragment.memoryInfoLoader.loadMemoryInfo(new OptimizeResultCallback(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
