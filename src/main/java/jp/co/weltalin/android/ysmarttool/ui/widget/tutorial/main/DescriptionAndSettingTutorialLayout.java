/*
 * A tutorial step view that inflates its content, pulses two arrows and fades in. When told to
 * hide, it goes invisible and starts a DescriptionAndSettingHideTask that later puts the next step
 * in its place. The task reads listener, parentView and visible directly, so attachTo or
 * attachWithVisibility and setOnChangeTutorialLayoutListener must run before hiding.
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

public class DescriptionAndSettingTutorialLayout extends LinearLayout implements TutorialLayout {

    TutorialLayoutListener listener;
    ViewGroup parentView;
    /**
     * Cleared by suspend and set by show; the hide task uses it to choose the next layout's
     * visibility.
     */
    boolean visible = true;

    /**
     * Guards startAnimations so the animations start once per instance, however often show is
     * called.
     */
    private boolean animationStarted = false;

    public DescriptionAndSettingTutorialLayout(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_tutorial_description_and_setting, this);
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
        // An INVISIBLE attach defers the animations until show.
        if (visibility == View.VISIBLE) {
            startAnimations();
        }
    }

    @Override
    public void advance() {
    }

    @Override
    public void hideAnimated() {
        hideAndAdvance();
    }

    @Override
    public void hide() {
        hideAndAdvance();
    }

    private void hideAndAdvance() {
        // The INVISIBLE check stops a second hide from starting another task. Because suspend also
        // sets INVISIBLE, hiding a suspended layout does nothing.
        if (getVisibility() != INVISIBLE) {
            setVisibility(INVISIBLE);

            new DescriptionAndSettingHideTask(this).execute();
        }
    }

    @Override
    public void suspend() {
        setVisibility(INVISIBLE);
        visible = false;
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
        setVisibility(VISIBLE);
        visible = true;
        startAnimations();
    }

    private void startAnimations() {
        if (!animationStarted) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
            findViewById(R.id.ImageArrowLeft).startAnimation(animation);
            findViewById(R.id.ImageArrowRight).startAnimation(animation);

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
            startAnimation(animation);

            animationStarted = true;
        }
    }
}
