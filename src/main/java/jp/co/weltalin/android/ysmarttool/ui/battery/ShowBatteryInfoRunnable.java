/*
 * Posted by BatteryFragment.postBatteryLevel to run on the UI thread. It first calls the supplied
 * stop callback. Then it asks the remaining-time panel to report the given value, with a
 * BatteryInfoCallback that shows the minutes popup, and ends the text animation chain.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;

/**
 * 終了したときに情報表示を行うクラスです。
 */
class ShowBatteryInfoRunnable implements Runnable {

    /**
     * 対応するFragmentです。
     */
    final BatteryFragment fragment;

    private final FrameCallback callback;
    private final long levelValue;

    /**
     * コンストラクタです。
     *
     * @param fragment 対応するFragment
     * @param listener listener
     * @param value 表示する値
     */
    ShowBatteryInfoRunnable(BatteryFragment fragment, FrameCallback listener, long value) {

        this.fragment = fragment;
        callback = listener;
        levelValue = value;
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public void run() {

        if (callback != null) {

            callback.onStop();
        }

        // The panel is null after onDestroyView; in that case only the callback above runs.
        if (fragment.remainTimeDigitLayout != null) {

            BatteryInfoCallback callback = new BatteryInfoCallback(this);
            fragment.remainTimeDigitLayout.reportRemainMinutes(fragment.batteryMonitor, levelValue, callback);

            // テキストアニメーションを破棄します。
            fragment.textAnimationSet = null;
        }
    }
}
