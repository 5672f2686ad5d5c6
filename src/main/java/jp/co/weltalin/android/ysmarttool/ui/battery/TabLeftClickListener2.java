/*
 * Click handler for the left tab. Unless the clicked tab view is already selected, it shows the
 * simple segment and shows the tutorial layout again.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

/**
 * タブをクリックされたときのイベントを捕捉するためのクラスです。
 */
class TabLeftClickListener2 implements View.OnClickListener {

    /**
     * 対応するFragmentです。
     */
    private final BatteryFragment fragment;

    /**
     * コンストラクタです。
     *
     * @param f 呼び出し元
     */
    TabLeftClickListener2(BatteryFragment f) {
        this.fragment = f;
    }

    /**
     * @param v 操作されたタブのView
     */
    @Override
    public void onClick(View v) {

        // An already selected tab means the simple segment is already on screen.
        if (v.isSelected()) {
            return;
        }

        fragment.showNormalSegment();
        fragment.tutorialLayout.show();
    }
}
