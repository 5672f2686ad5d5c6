/*
 * Provides a tutorial step that ignores every callback. TutorialManager.createLayoutForStep
 * returns it for any saved step outside 1 to 4, so callers always get a non-null tracker.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.view.ViewGroup;

/**
 * 該当するステップがないときの、なにもしないレイアウト
 * 
 */
class NoOpTutorialLayout implements OptimizeActionTracker {
    @Override
    public void attachTo(ViewGroup parent) {
    }

    @Override
    public void advanceFromDescription() {
    }

    @Override
    public void onStorageTabDeselected() {
    }

    @Override
    public void onStorageTabSelected() {
    }

    @Override
    public void showPushDeleteApp() {
    }

    @Override
    public void reshowPushDeleteApp() {
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
    }

    @Override
    public void saveStep() {
    }

    @Override
    public void advanceFromOptButton() {
    }

    @Override
    public void reset() {
    }
}
