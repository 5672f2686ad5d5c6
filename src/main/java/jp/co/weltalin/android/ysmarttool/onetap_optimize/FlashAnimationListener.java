/*
 * Runs when an animation ends and switches the one-tap screen into its working state. It reveals
 * rootView with a fade and a looping spin, then gives the top or bottom pane all the weight
 * depending on expanded. Finally it asks the ad image to show an ad and starts a background thread
 * running WidthAdjuster. The constructor only stores values, and AdLoadCallback and WidthAdjuster
 * read these package-private fields back through their owner reference.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.onetap.OneTapAdImageView;

class FlashAnimationListener implements Animation.AnimationListener {
    final OneTapActivity activity;
    final View rootView;
    final View topPane;
    final View bottomPane;
    final OneTapAdImageView adImageView;
    final boolean expanded;
    final View contentView;
    final boolean animated;
    final Boolean enabled;
    final View badgeView;
    final int offset;
    final View footerView;
    final View bottomView;

    FlashAnimationListener(OneTapActivity activity, View rootView, View topPane, View bottomPane,
                           OneTapAdImageView adImageView, boolean expanded, View contentView,
                           boolean animated, Boolean enabled, View badgeView, int offset,
                           View footerView, View bottomView) {
        this.activity = activity;
        this.rootView = rootView;
        this.topPane = topPane;
        this.bottomPane = bottomPane;
        this.adImageView = adImageView;
        this.expanded = expanded;
        this.contentView = contentView;
        this.animated = animated;
        this.enabled = enabled;
        this.badgeView = badgeView;
        this.offset = offset;
        this.footerView = footerView;
        this.bottomView = bottomView;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        rootView.setVisibility(View.VISIBLE);
        // Fades from 30% to full opacity over 250 ms while the rotation below spins alongside it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
        alphaAnimation.setDuration(250);
        Drawable drawable = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.one_tap_flashanime);
        int iconWidth = drawable.getIntrinsicWidth();
        int iconHeight = drawable.getIntrinsicHeight();
        // The pivot is half the flash drawable's intrinsic size, in the view's own pixels; for
        // example, a drawable 96 px square turns about (48, 48).
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                iconWidth / 2, iconHeight / 2);
        rotateAnimation.setDuration(250);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 is Animation.INFINITE, so the 250 ms linear turn is set to loop
        // without end.
        rotateAnimation.setRepeatCount(-1);
        // Passing false lets each child keep its own interpolator instead of sharing one from the
        // set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(rotateAnimation);
        rootView.startAnimation(animationSet);

        // These casts assume topPane and bottomPane sit in a LinearLayout and adImageView in a
        // FrameLayout; any other parent throws ClassCastException.
        LinearLayout.LayoutParams topPaneLayoutParams =
                (LinearLayout.LayoutParams) topPane.getLayoutParams();
        LinearLayout.LayoutParams bottomPaneLayoutParams =
                (LinearLayout.LayoutParams) bottomPane.getLayoutParams();
        FrameLayout.LayoutParams adImageViewLayoutParams =
                (FrameLayout.LayoutParams) adImageView.getLayoutParams();
        // Weight 7 against 0 hands all leftover space in the LinearLayout to one pane; in the
        // collapsed case the ad is also pinned to the bottom centre of its frame.
        if (expanded) {
            topPaneLayoutParams.weight = 7.0f;
            bottomPaneLayoutParams.weight = 0.0f;
            topPane.setLayoutParams(topPaneLayoutParams);
            bottomPane.setLayoutParams(bottomPaneLayoutParams);
        } else {
            topPaneLayoutParams.weight = 0.0f;
            bottomPaneLayoutParams.weight = 7.0f;
            adImageViewLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            topPane.setLayoutParams(topPaneLayoutParams);
            bottomPane.setLayoutParams(bottomPaneLayoutParams);
            adImageView.setLayoutParams(adImageViewLayoutParams);
        }
        // The ad request and the width thread start only after the layout changes above have been
        // requested.
        adImageView.showAd(new AdLoadCallback(this));
        new Thread(new WidthAdjuster(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
