/*
 * A do-nothing TutorialLayout that TutorialManager.createLayout returns when the stored step is
 * outside 1 to 5. Callers can drive it like any other step without null checks. Every method is
 * empty, and no method of this class reads the stored manager.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.view.ViewGroup;

class EmptyTutorialLayout implements TutorialLayout {

    final TutorialManager manager;

    EmptyTutorialLayout(TutorialManager manager) {
        this.manager = manager;
    }

    @Override
    public void hide() {
    }

    @Override
    public void hideAnimated() {
    }

    @Override
    public void attachTo(ViewGroup parent) {
    }

    @Override
    public void attachWithVisibility(ViewGroup parent, int visibility) {
    }

    @Override
    public void advance() {
    }

    @Override
    public void dismissTutorial() {
    }

    @Override
    public void complete() {
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
    }

    @Override
    public void show() {
    }

    @Override
    public void suspend() {
    }
}
