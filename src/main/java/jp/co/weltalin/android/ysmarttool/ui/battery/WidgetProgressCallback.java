/*
 * Frame callback that SettleRunnable passes to the remaining-time panel's countdown. For each
 * value received while the fragment's view is alive, it resumes panel updates and replaces any
 * open level popup with a new minutes popup over the battery area. A WidgetFinishedListener
 * attached to that popup switches the text image when the popup closes.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Activity;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;
import jp.co.weltalin.android.ysmarttool.ui.widget.CountUpPopup;

/**
 * 電池残量ウィジェットが動いているときのコールバッククラスです。
 */
class WidgetProgressCallback extends FrameCallback {

    /**
     * コールバックを呼び出したクラスです。
     */
    final SettleRunnable parent;

    /**
     * コンストラクタです。
     *
     * @param parent コールバックを呼び出したクラス
     */
    WidgetProgressCallback(SettleRunnable parent) {
        super();

        this.parent = parent;
    }

    /**
     * {@InheritDoc}
     *
     * @param v 表示する値
     */
    @Override
    public void onFrame(int v) {

        // 表示切替完了時に、電池残量ウィジェットを動作させます。
        if (parent.listener.animationListener.fragment.rootView != null
                && !((Activity) parent.listener.animationListener.fragment.rootView.getContext()).isFinishing()
                && parent.listener.animationListener.fragment.isAdded()) {

            // The three checks skip the work once the view is destroyed, the activity is finishing
            // or the fragment is detached. The cast requires the root view's context to be an
            // Activity.
            parent.listener.animationListener.fragment.remainTimeDigitLayout.resumeUpdates();
            // The earlier popup is dismissed first, so only one minutes popup is on screen at a
            // time.
            parent.listener.animationListener.fragment.hideLevelWidget();

            parent.listener.animationListener.fragment.levelWidget = new CountUpPopup(
                    parent.listener.animationListener.fragment.getActivity(),
                    parent.listener.animationListener.fragment.batteryArea);
            parent.listener.animationListener.fragment.levelWidget.showMinutesPopup(
                    v, new WidgetFinishedListener(this));
        }
    }
}
