/*
 * Keeps OptimizeFragment pointed at the live tutorial layout. On each step change it stores the
 * new layout in the fragment's tutorialLayout and saves that step, so tab clicks reach the current
 * layout.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.OptimizeActionTracker;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.TutorialLayoutListener;

class TutorialChangeListener implements TutorialLayoutListener {
    final OptimizeFragment fragment;

    TutorialChangeListener(OptimizeFragment ofFragment) {
        this.fragment = ofFragment;
    }

    @Override
    public void onStepChanged(OptimizeActionTracker previous,
                              OptimizeActionTracker current) {
        // チュートリアル状態更新
        fragment.tutorialLayout = current;
        current.saveStep();
    }
}
