/*
 * Tracks the start-message animation that BatteryFragment.startTextAnimation runs. The message
 * layout becomes visible when the animation starts and is set to GONE when it ends. At that point
 * the fragment's messageAnimationSet field is cleared, marking the message animation as finished.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;
import android.view.animation.Animation;

/**
 * アニメーションの終了のタイミングを捕捉します。
 */
class MessageAnimationListener implements Animation.AnimationListener {

    /**
     * 親オブジェクトです。
     */
    private final BatteryFragment outer;

    /**
     * 対象オブジェクトです。
     */
    private final android.widget.FrameLayout layout;

    /**
     * コンストラクタです。
     *
     * @param outer 親オブジェクト
     * @param target 対象オブジェクト
     */
    MessageAnimationListener(BatteryFragment outer, android.widget.FrameLayout target) {

        this.outer = outer;
        this.layout = target;
    }

    /**
     * {@InheritDoc}
     *
     * @param animation animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        //////////////////////////////////////////////////////
        // メッセージを非表示にします。
        //////////////////////////////////////////////////////
        layout.setVisibility(View.GONE);
        // Detaches the finished animation from the view, so a later clearAnimation in
        // stopTextAnimation finds nothing left to stop.
        layout.setAnimation(null);

        outer.messageAnimationSet = null;
    }

    /**
     * {@InheritDoc}
     *
     * @param animation animation
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * {@InheritDoc}
     *
     * @param animation animation
     */
    @Override
    public void onAnimationStart(Animation animation) {

        // Made visible here because every run ends by setting the message to GONE.
        layout.setVisibility(View.VISIBLE);
    }
}
