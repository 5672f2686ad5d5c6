/*
 * Saves each tutorial step that follows the delete-app hint shown by AppListLoader; unlike
 * TutorialChangeListener, it changes no fragment field.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.OptimizeActionTracker;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.TutorialLayoutListener;

class TutorialShowListener implements TutorialLayoutListener {
    final AppListLoader loader;

    TutorialShowListener(AppListLoader appListLoader) {
        loader = appListLoader;
    }

    @Override
    public void onStepChanged(OptimizeActionTracker previous, OptimizeActionTracker current) {
        current.saveStep();
    }
};
