/*
 * Shows step 3, which points at the storage-saving tab, and moves to the delete-app step when that
 * tab is selected. DescriptionToRecommendTask attaches it with attachWithVisibility to match the
 * previous step's visibility. onStorageTabSelected removes this view, attaches a
 * RecommendDeleteAppTutorialLayout to the same parent with the same listener, and reports the
 * change. Deselecting the tab shows the view and runs the one-time entry animation.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * 節約内部ストレージ箇所を押してくださいチュートリアル画面。
 * 
 */
public class RecommendStorageOptTutorialLayout extends LinearLayout implements OptimizeActionTracker {
    /**
     * 親ビュー
     */
    private ViewGroup parent;

    /**
     * リスナ
     */
    private TutorialLayoutListener listener;

    /**
     * すでにアニメーションが始まっていればスタートしない
     */
    private boolean animating = false;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテクスト
     */
    public RecommendStorageOptTutorialLayout(Context context) {
        super(context);

        // Viewを代入
        LayoutInflater.from(context).inflate(R.layout.layout_tutorial_recommend_right_inner_tab, this);

        // テキストを代入
        ((TextView) findViewById(R.id.TextDescription)).setText(R.string.tutorial_opt_recommend_storage_otp);
    }

    /**
     * エントリーアニメーションを行う。アニメーションは 1 回のみ動作します
     */
    private void playEntryAnimation() {
        // animating is never cleared, so a view attached INVISIBLE animates on the first tab
        // deselect and never again.
        if (animating) {
            return;
        }

        // 矢印のアニメーション
        Animation arrowEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
        findViewById(R.id.ImageArrow).startAnimation(arrowEntry);

        // 背景のアニメーション
        Animation alphaBgEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
        startAnimation(alphaBgEntry);

        // 終わり
        animating = true;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // onStorageTabSelected removes this view from parent and attaches the next step to it, so
        // parent must be set first.
        this.parent = parent;
        parent.addView(this);
    }

    public void attachWithVisibility(ViewGroup parent, int visibility) {
        attachTo(parent);
        setVisibility(visibility);

        // An INVISIBLE attach skips the animation here, so it can run later when
        // onStorageTabDeselected first shows the view.
        if (visibility == VISIBLE) {
            playEntryAnimation();
        }
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void advanceFromOptButton() {
        // なにもしない
    }

    @Override
    public void advanceFromDescription() {
        // なにもしない
    }

    @Override
    public void onStorageTabSelected() {
        // This view is removed before the next step is attached, so the parent never holds both.
        parent.removeView(this);

        RecommendDeleteAppTutorialLayout recommendAppTutorial = new RecommendDeleteAppTutorialLayout(getContext());
        recommendAppTutorial.setOnChangeTutorialLayoutListener(listener);
        recommendAppTutorial.attachTo(parent);

        // listener must be set by this point. It is called with this view as prev and the new
        // layout as current.
        listener.onStepChanged(this, recommendAppTutorial);
    }

    @Override
    public void showPushDeleteApp() {
        // なにもしない
    }

    @Override
    public void onStorageTabDeselected() {
        // 表示とアニメーション
        playEntryAnimation();
        setVisibility(VISIBLE);
    }

    @Override
    public void reshowPushDeleteApp() {
        // なにもしない
    }

    @Override
    public void reset() {
        // なにもしない
    }

    @Override
    public void saveStep() {
        // TutorialManager maps this type to step 3.
        TutorialManager.getInstance().saveStepFor(getContext(), this);
    }
}
