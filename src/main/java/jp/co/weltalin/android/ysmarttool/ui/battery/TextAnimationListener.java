/*
 * Listens to the first leg of the fragment's text animation, where the info text slides down by
 * its own height. When that leg ends and textAnimationSet is still set, it starts a return leg
 * that brings the text back from one height above, using the shared overshoot interpolator. The
 * end of that leg is handed to SlideBackListener. The package-private fields are read further down
 * the chain by SettleRunnable and the widget callbacks, which reach the fragment and the stop
 * callback through them.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;

/**
 * アニメーションの状態を監視するクラスです。
 */
class TextAnimationListener implements Animation.AnimationListener {

    /**
     * 関連するFragmentです。
     */
    final BatteryFragment fragment;

    /**
     * 対象Layoutです。
     */
    final RelativeLayout layout;
    final int height;
    final FrameCallback callback;
    private final OvershootInterpolator interpolator;

    /**
     * コンストラクタです。
     *
     * @param fragment 関連するFragment
     * @param v 対象Layout
     * @param h 対象Layoutの高さ
     * @param listener 終了時のハンドラ
     * @param interp 補間クラス
     */
    TextAnimationListener(BatteryFragment fragment, RelativeLayout v, int h
            , FrameCallback listener, OvershootInterpolator interp) {

        this.fragment = fragment;
        layout = v;
        height = h;

        callback = listener;
        interpolator = interp;
    }

    /**
     * {@InheritDoc}
     *
     * @param animation animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        // The field becomes null when stopTextAnimation, ShowBatteryInfoRunnable or onDestroyView
        // ends the chain. In that case no return leg starts.
        if (fragment.textAnimationSet != null) {
            // Detaches the finished set before a new animation starts on the same view.
            layout.setAnimation(null);

            // With height 60, the text moves from -60 to 0 over 300 ms, beginning 700 ms after
            // this animation starts.
            TranslateAnimation textTranslate1 = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, // --------------- 移動開始X座標
                    Animation.ABSOLUTE, 0, // --------------- 移動終了X座標
                    Animation.ABSOLUTE, height * -1, // ----- 移動開始Y座標
                    Animation.ABSOLUTE, 0); // -------------- 移動終了Y座標

            textTranslate1.setDuration(300);
            textTranslate1.setStartOffset(700);
            textTranslate1.setAnimationListener(new SlideBackListener(this));
            textTranslate1.setInterpolator(interpolator);
            layout.startAnimation(textTranslate1);
        }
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

    }

}
