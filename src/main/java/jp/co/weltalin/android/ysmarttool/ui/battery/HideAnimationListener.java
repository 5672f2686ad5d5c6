/*
 * Controls the visibility of the start-message layout for the length of MemoryMeterFragment's
 * message animation (the set stored in showAnimation).
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class HideAnimationListener implements Animation.AnimationListener {
    final MemoryMeterFragment fragment;
    final FrameLayout layout;

    HideAnimationListener(MemoryMeterFragment fragment, FrameLayout msgLayout) {
        this.fragment = fragment;
        layout = msgLayout;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // After the slide-in and slide-out finish, the message is removed from layout and its
        // animation is detached.
        layout.setVisibility(View.GONE);
        layout.setAnimation(null);
        // Only showAnimation is cleared here; ShowAnimationListener checks hideAnimation instead,
        // so this does not stop the meter's return slide.
        fragment.showAnimation = null;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
        // The message is visible only while its animation runs.
        layout.setVisibility(View.VISIBLE);
    }
}
