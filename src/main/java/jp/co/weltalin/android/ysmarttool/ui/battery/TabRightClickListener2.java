/*
 * Click handler for the right tab. Unless the clicked tab view is already selected, it swaps in
 * the detail segment and suspends the tutorial layout.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

/**
 * タブをクリックされたときのイベントを捕捉するためのクラスです。
 */
class TabRightClickListener2 implements View.OnClickListener {

    /**
     * 対応するFragmentです。
     */
    private final BatteryFragment fragment;

    /**
     * コンストラクタです。
     *
     * @param f fragment
     */
    TabRightClickListener2(BatteryFragment f) {
        this.fragment = f;
    }

    /**
     * @param v 操作されたタブのView
     */
    @Override
    public void onClick(View v) {

        if (v.isSelected()) {
            return;
        }

        // showDetailSegment makes the detail fragment observe the estimator; the left tab's
        // showNormalSegment removes it again.
        fragment.showDetailSegment();
        fragment.tutorialLayout.suspend();
    }
}
