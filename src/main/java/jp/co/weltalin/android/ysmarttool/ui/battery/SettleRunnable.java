/*
 * Runs once the text slide-back settles. If the fragment's text animation is still live, it starts
 * the blinking text and calls the caller's optional stop callback. It then starts the
 * remaining-time countdown with a WidgetProgressCallback and clears textAnimationSet. It reaches
 * the fragment through SlideBackListener's animationListener field.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.animation.BatteryTextAnimator;

/**
 * アニメーションの定位置復帰が終わったときに呼び出されるクラスです。
 */
class SettleRunnable implements Runnable {

    /**
     * 親オブジェクトです。
     */
    final SlideBackListener listener;

    /**
     * コンストラクタです。
     *
     * @param l 親オブジェクト
     */
    SettleRunnable(SlideBackListener l) {
        super();
        listener = l;
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public void run() {

        // A null set means stopTextAnimation, ShowBatteryInfoRunnable or onDestroyView already
        // ended the chain, so nothing runs.
        if (listener.animationListener.fragment.textAnimationSet != null) {

            Context context = listener.animationListener.fragment.rootView.getContext();
            BatteryTextAnimator.startBlink(context, listener.animationListener.fragment.rootView);

            // 予備のコールバックを実行します。
            if (listener.animationListener.callback != null) {

                listener.animationListener.callback.onStop();
            }

            // 表示切替完了時に、電池残量ウィジェットを動作させます。
            WidgetProgressCallback widgetCallback = new WidgetProgressCallback(this);
            listener.animationListener.fragment.remainTimeDigitLayout.startCountdown(
                    listener.animationListener.fragment.batteryMonitor, widgetCallback);
            // Cleared last, so a repeated run does nothing.
            listener.animationListener.fragment.textAnimationSet = null;
        }
    }
}
