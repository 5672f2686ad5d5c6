/*
 * Common calls for a tutorial step, whether a view, a dialog or an empty placeholder; each
 * implementation leaves the calls it has no use for empty.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.view.ViewGroup;

public interface TutorialLayout {

    public void hide();

    public void hideAnimated();

    public void attachTo(ViewGroup parent);

    public void attachWithVisibility(ViewGroup parent, int visibility);

    public void advance();

    public void suspend();

    public void dismissTutorial();

    public void show();

    public void complete();

    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener);

}
