/*
 * Stands in as the next layout when the welcome dialog is skipped. Only complete does anything: it
 * marks this tutorial finished with Integer.MAX_VALUE and calls resetStep on the TutorialManager
 * in the optimize.tutorial package. It uses the dialog's activity as context, and getActivity
 * returns null once the fragment is detached, so complete must run while the dialog is still
 * attached.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

class WelcomeCompleteLayout implements TutorialLayout {

    final WelcomeTutorialDialog dialog;

    WelcomeCompleteLayout(WelcomeTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
    }

    @Override
    public void attachTo(ViewGroup parent) {
    }

    @Override
    public void advance() {
    }

    @Override
    public void hideAnimated() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void suspend() {
    }

    @Override
    public void dismissTutorial() {
    }

    @Override
    public void complete() {
        FragmentActivity context = dialog.getActivity();
        TutorialManager.getInstance().finishTutorial(context);
        jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.TutorialManager.getInstance().resetStep(context);
    }

    @Override
    public void show() {
    }

    @Override
    public void attachWithVisibility(ViewGroup parent, int visibility) {
    }
}
