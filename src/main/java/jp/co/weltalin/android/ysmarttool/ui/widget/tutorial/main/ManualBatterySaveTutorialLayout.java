/*
 * A tutorial step that TutorialManager creates INVISIBLE and that appears through suspend. suspend
 * makes it visible and starts its arrow and fade animations unless it was already dismissed.
 * dismissTutorial hides it, marks it dismissed and starts a ManualBatterySaveHideTask, which later
 * reads parentView and listener to put up the next step. show only sets INVISIBLE.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

public class ManualBatterySaveTutorialLayout extends LinearLayout implements TutorialLayout {

    ViewGroup parentView;
    TutorialLayoutListener listener;
    /**
     * Set by dismissTutorial and never cleared, so a later suspend cannot bring the view back.
     */
    private boolean dismissed = false;
    private boolean animationStarted = false;

    public ManualBatterySaveTutorialLayout(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_tutorial_manual_battery_save, this);
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        this.parentView = parent;
        parentView.addView(this);

        // A layout created invisible, as createLayout does for step 5, attaches without animating;
        // the animations then start on suspend.
        if (getVisibility() == View.VISIBLE) {
            startAnimations();
        }
    }

    @Override
    public void advance() {
    }

    @Override
    public void suspend() {
        if (!dismissed) {
            setVisibility(VISIBLE);
            startAnimations();
        }
    }

    private void startAnimations() {
        if (!animationStarted) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
            findViewById(R.id.ImageArrow).startAnimation(animation);

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
            startAnimation(animation);

            animationStarted = true;
        }
    }

    @Override
    public void dismissTutorial() {
        // Skipping an already invisible view keeps a second dismiss from starting another task. It
        // also means a view that was never made visible cannot be dismissed.
        if (getVisibility() != INVISIBLE) {
            setVisibility(INVISIBLE);
            dismissed = true;

            new ManualBatterySaveHideTask(this).execute();
        }
    }

    @Override
    public void complete() {
        TutorialManager.getInstance().recordStep(getContext(), this);
    }

    @Override
    public void hide() {
    }

    @Override
    public void hideAnimated() {
    }

    @Override
    public void attachWithVisibility(ViewGroup parent, int visibility) {
    }

    @Override
    public void show() {
        setVisibility(INVISIBLE);
    }
}
