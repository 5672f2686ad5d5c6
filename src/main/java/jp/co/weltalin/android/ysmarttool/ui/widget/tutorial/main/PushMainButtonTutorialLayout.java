/*
 * A tutorial step whose arrow and fade animations start in the constructor, before it is attached.
 * advance is its only way forward: it makes the view invisible and starts a
 * PushMainButtonHideTask, which reads listener, parentView and visible to attach the next step.
 * suspend and show toggle both the visibility and the visible flag.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

public class PushMainButtonTutorialLayout extends LinearLayout implements TutorialLayout {

    TutorialLayoutListener listener;
    ViewGroup parentView;
    /**
     * True until suspend, and show sets it again; the hide task maps it to the next layout's
     * visibility.
     */
    boolean visible = true;

    public PushMainButtonTutorialLayout(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_tutorial_push_main_big_button, this);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_tutorial_arrow);
        findViewById(R.id.ImageTutorialArrow).startAnimation(animation);

        animation = AnimationUtils.loadAnimation(context, R.anim.anim_tutorial_alpha);
        startAnimation(animation);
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
    }

    @Override
    public void advance() {
        // The INVISIBLE check stops repeated advance calls from queuing more tasks. It also means
        // advancing while suspended does nothing.
        if (getVisibility() != INVISIBLE) {
            setVisibility(INVISIBLE);

            new PushMainButtonHideTask(this).execute();
        }
    }

    @Override
    public void hideAnimated() {
    }

    @Override
    public void hide() {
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
    }
}
