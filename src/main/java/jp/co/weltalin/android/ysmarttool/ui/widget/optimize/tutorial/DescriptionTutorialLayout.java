/*
 * Shows the description step of the optimize-tab tutorial and then hands off to the storage-saving
 * step. attachTo or attachWithVisibility records parent. advanceFromDescription then hides the
 * view once and starts a DescriptionToRecommendTask, which later reads parent, listener and shown.
 * The storage-tab callbacks keep shown and the visibility current. The entry animation runs at
 * most once, either on a visible attach or on the first tab deselect.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * 説明チュートリアル画面。
 * 
 */
public class DescriptionTutorialLayout extends LinearLayout implements OptimizeActionTracker {
    /**
     * 該当のViewGroup
     */
    ViewGroup parent;

    /**
     * リスナ
     */
    TutorialLayoutListener listener;

    /**
     * 最初は表示する
     */
    boolean shown = true;

    /**
     * 次のステップへ進み始めたかどうか
     */
    private boolean advancing = false;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテクスト
     */
    public DescriptionTutorialLayout(Context context) {
        super(context);

        // Viewを代入
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tutorial_description_and_setting, this);

        // テキストを代入
        ((TextView) findViewById(R.id.TextShowDetail)).setText(R.string.tutorial_opt_show_detail);

        // 設定画面のチュートリアル
        findViewById(R.id.LayoutSettingTutorial).setVisibility(INVISIBLE);
    }

    /**
     * すでにアニメーションが始まっていればスタートしない
     */
    private boolean animating = false;

    /**
     * エントリーアニメーションを行う。アニメーションは 1 回のみ動作します
     */
    private void playEntryAnimation() {
        // animating is set at the end and never cleared. So a view first attached INVISIBLE gets
        // its animation on the first onStorageTabDeselected, and never again after that.
        if (animating) {
            return;
        }

        // 矢印のアニメーション
        Animation arrowEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
        findViewById(R.id.ImageArrowLeft).startAnimation(arrowEntry);

        // 背景のアニメーション
        Animation alphaBgEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
        startAnimation(alphaBgEntry);

        // 終わり
        animating = true;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // parent must be set before advanceFromDescription is used, because
        // DescriptionToRecommendTask removes this view from it and attaches the next step to it.
        this.parent = parent;
        parent.addView(this);
    }

    /**
     * PushOptToDescriptionTask uses this to carry over the previous step's visibility. VISIBLE
     * attaches and animates; INVISIBLE attaches without animation and leaves it to
     * onStorageTabDeselected.
     */
    public void attachWithVisibility(ViewGroup parent, int visibility) {
        attachTo(parent);
        setVisibility(visibility);

        if (visibility == VISIBLE) {
            playEntryAnimation();
        }
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        // DescriptionToRecommendTask hands this listener to the next step and calls it, so it must
        // be set before that task finishes.
        this.listener = listener;
    }

    @Override
    public void advanceFromDescription() {
        // すでに見えてない場合は無視する
        if (getVisibility() == View.INVISIBLE || advancing) {
            return;
        }
        advancing = true;

        // 見えないようにする
        setVisibility(View.INVISIBLE);

        // ２秒待ってから、次のビューを表示する
        DescriptionToRecommendTask descriptionToRecommend = new DescriptionToRecommendTask(this);
        // The advancing flag makes any repeated call return early, so only one task starts. The
        // task reads shown after its wait, so a tab change in the meantime decides how the next
        // step appears.
        descriptionToRecommend.execute();
    }

    @Override
    public void advanceFromOptButton() {
        // なにもしない
    }

    /**
     * advancing is left untouched here, so a task that is already pending still runs and then
     * attaches the next step hidden.
     */
    @Override
    public void onStorageTabSelected() {
        // 非表示
        setVisibility(INVISIBLE);

        // 状態を変更
        this.shown = false;
    }

    @Override
    public void showPushDeleteApp() {
        // なにもしない
    }

    @Override
    public void reshowPushDeleteApp() {
        // なにもしない
    }

    @Override
    public void onStorageTabDeselected() {
        // 表示とアニメーション
        playEntryAnimation();
        // While the task is pending the view stays hidden even when the tab is left. shown is
        // still updated, so the task picks the right visibility for the next step.
        if (!advancing) {
            setVisibility(VISIBLE);
        }

        // 状態を変更
        this.shown = true;
    }

    @Override
    public void reset() {
        // なにもしない
    }

    @Override
    public void saveStep() {
        // TutorialManager maps this type to step 2 and stores it.
        TutorialManager.getInstance().saveStepFor(getContext(), this);
    }
}
