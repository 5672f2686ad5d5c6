/*
 * Keeps BatteryFragment.tutorialLayout pointing at the layout the tutorial has switched to, and
 * marks each new layout complete as soon as it takes over. The tab listeners therefore always show
 * or suspend the current layout.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialLayout;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialLayoutListener;

/**
 * チュートリアルの表示状況の変更を捕捉するリスナーです。
 */
class TutorialLayoutChangeListener implements TutorialLayoutListener {

    /**
     * 対応するFragmentです。
     */
    private final BatteryFragment fragment;

    /**
     * コンストラクタです。
     *
     * @param fragment 対応するFragment
     */
    TutorialLayoutChangeListener(BatteryFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public void onLayoutChanged(TutorialLayout oldLayout, TutorialLayout newLayout) {

        fragment.tutorialLayout = newLayout;
        newLayout.complete();
    }
}
