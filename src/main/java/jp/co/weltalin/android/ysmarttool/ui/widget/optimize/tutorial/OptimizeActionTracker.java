package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.view.ViewGroup;

/**
 * One step of the optimize-screen tutorial: it shows itself in the screen's layout and moves on
 * as the user acts.
 */
public interface OptimizeActionTracker {
    void attachTo(ViewGroup parent);

    void advanceFromDescription();

    void onStorageTabDeselected();

    void onStorageTabSelected();

    void showPushDeleteApp();

    void reshowPushDeleteApp();

    void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener);

    void saveStep();

    void advanceFromOptButton();

    void reset();
}
