/*
 * Listens to the meter box's slide-down animation. When that animation ends and hideAnimation is
 * still set, it starts a return slide from startHeight above back into place. The return waits 700
 * ms, lasts 300 ms and uses the same overshoot interpolator. MeterReturnAnimationListener
 * continues from there, and OptimizeResultCallback later reads fragment and callback from this
 * object.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;

class ShowAnimationListener implements Animation.AnimationListener {

    final MemoryMeterFragment fragment;
    final View view;
    final int startHeight;
    final OvershootInterpolator interpolator;
    final FrameCallback callback;

    ShowAnimationListener(MemoryMeterFragment fragment,
            View view,
            int startHeight,
            OvershootInterpolator interpolator,
            FrameCallback callback) {
        this.fragment = fragment;
        this.view = view;
        this.startHeight = startHeight;
        this.interpolator = interpolator;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // hideAnimation is set in playStartAnimation; the return slide starts only while it is
        // non-null.
        if(fragment.hideAnimation != null) {
            // Detaches the finished slide-down before starting the return slide on the same view.
            view.setAnimation(null);
            // Example: with a box height of 200, the slide-down moved the box from 0 to 200. This
            // slide runs from -200 to 0, starting 700 ms after this point.
            TranslateAnimation ex = new TranslateAnimation(
                    0, 0, // X
                    -1 * startHeight, 0); // Y
            ex.setDuration(300);
            ex.setStartOffset(700);
            ex.setInterpolator(interpolator);

            ex.setAnimationListener(new MeterReturnAnimationListener(this));
            view.startAnimation(ex);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
