/*
 * The final tutorial step. Attaching it adds it to the parent, starts its arrow and fade
 * animations and schedules its own removal through a RecommendOptHideTask. It keeps no listener,
 * so no further layout change is reported. complete records step 6; most other TutorialLayout
 * methods do nothing.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

public class RecommendOptTutorialLayout extends LinearLayout implements TutorialLayout {

    ViewGroup parentView;

    public RecommendOptTutorialLayout(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_tutorial_show_opt, this);
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
    }

    @Override
    public void attachTo(ViewGroup parent) {
        this.parentView = parent;
        parentView.addView(this);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
        findViewById(R.id.ImageArrow).startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
        startAnimation(animation);

        // Started from attachTo, so each attach schedules another removal.
        new RecommendOptHideTask(this).execute();
    }

    @Override
    public void attachWithVisibility(ViewGroup parent, int visibility) {
    }

    @Override
    public void advance() {
    }

    @Override
    public void suspend() {
    }

    @Override
    public void dismissTutorial() {
    }

    @Override
    public void complete() {
        TutorialManager.getInstance().recordStep(getContext(), this);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void hideAnimated() {
    }
}
