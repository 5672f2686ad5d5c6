/*
 * A tutorial step that advances when suspended. suspend removes it from its parent, attaches a
 * ManualBatterySaveTutorialLayout there with the same listener and reports the change, all at once
 * rather than through a timed task. It can be attached visible or invisible and starts its
 * animations once, on a visible attach or on show.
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

public class RecommendTabTutorialLayout extends LinearLayout implements TutorialLayout {

    private TutorialLayoutListener listener;
    private ViewGroup parentView;
    /**
     * Keeps show and attachWithVisibility from restarting the animations.
     */
    private boolean animationStarted = false;

    public RecommendTabTutorialLayout(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_tutorial_recommend_right_inner_tab, this);
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        parentView = parent;
        parent.addView(this);
    }

    @Override
    public void attachWithVisibility(ViewGroup parent, int visibility) {
        attachTo(parent);
        setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startAnimations();
        }
    }

    @Override
    public void advance() {
    }

    @Override
    public void suspend() {
        // parentView comes from attachTo and listener from setOnChangeTutorialLayoutListener, so
        // both must be set before suspend. The new manual layout starts VISIBLE by default, so its
        // attachTo begins its animations.
        parentView.removeView(this);
        TutorialLayout newLayout = new ManualBatterySaveTutorialLayout(getContext());
        newLayout.setOnChangeTutorialLayoutListener(listener);
        newLayout.attachTo(parentView);
        listener.onLayoutChanged(this, newLayout);
    }

    @Override
    public void dismissTutorial() {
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
    public void show() {
        // Animations start before the view is made visible; startAnimations ignores repeat calls.
        startAnimations();
        setVisibility(VISIBLE);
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
}
