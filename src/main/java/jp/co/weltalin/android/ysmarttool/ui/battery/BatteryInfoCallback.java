/*
 * Frame callback that ShowBatteryInfoRunnable gives to the remaining-time panel. For each value it
 * receives while the fragment is attached, it dismisses the current level popup and shows a new
 * minutes popup over the battery area.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;
import jp.co.weltalin.android.ysmarttool.ui.widget.CountUpPopup;

/**
 * 電池情報を受け取るコールバッククラスです。
 */
class BatteryInfoCallback extends FrameCallback {

    /**
     * 親オブジェクトです。
     */
    private final ShowBatteryInfoRunnable task;

    /**
     * コンストラクタです。
     *
     * @param task 親オブジェクト
     */
    BatteryInfoCallback(ShowBatteryInfoRunnable task) {
        super();

        this.task = task;
    }

    /**
     * {@InheritDoc}
     *
     * @param v {@InheritDoc}
     */
    @Override
    public void onFrame(int v) {

        // Frames can arrive after the fragment has left its activity, when getActivity would
        // return null.
        if (task.fragment.isAdded()) {

            task.fragment.hideLevelWidget();

            task.fragment.levelWidget = new CountUpPopup(task.fragment.getActivity(), task.fragment.batteryArea);
            task.fragment.levelWidget.showMinutesPopup(v, null);
        }
    }
}
