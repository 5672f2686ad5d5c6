/*
 * Shows step 4, which points at an app to delete while the storage tab is selected. attachTo
 * records the parent and starts the arrow and fade animations. The view is shown when the storage
 * tab is selected and hidden when it is deselected. showPushDeleteApp removes it from that parent,
 * and no new step is attached or reported from here.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * アプリ削除をうながすチュートリアルダイアログ。
 * 
 */
public class RecommendDeleteAppTutorialLayout extends LinearLayout implements OptimizeActionTracker {
    /**
     * リスナ
     */
    private TutorialLayoutListener listener;

    /**
     * 親ビュー
     */
    private ViewGroup parent;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテクスト
     */
    public RecommendDeleteAppTutorialLayout(Context context) {
        super(context);

        // Viewを代入
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tutorial_opt_recommend_delete_app, this);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // showPushDeleteApp later removes the view from this parent, so attachTo must run first.
        this.parent = parent;
        parent.addView(this);

        // 矢印のアニメーション
        Animation arrowEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
        // The animations start on attach rather than in the constructor, so a view that is built
        // but never attached does not animate.
        findViewById(R.id.ImageArrow).startAnimation(arrowEntry);

        // 背景のアニメーション
        Animation alphaBgEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
        startAnimation(alphaBgEntry);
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
        // 見えるように
        setVisibility(VISIBLE);
    }

    @Override
    public void onStorageTabDeselected() {
        // 見えないように
        setVisibility(INVISIBLE);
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
        // TutorialManager maps this type to step 4, which createLayoutForStep rebuilds as this
        // same layout.
        TutorialManager.getInstance().saveStepFor(getContext(), this);
    }

    @Override
    public void showPushDeleteApp() {
        // 自分自身を削除
        parent.removeView(this);
    }
}
