/*
 * Shows the first tutorial step, which points at the optimize button, and hands off to the
 * description step. advanceFromOptButton hides the view once and starts a
 * PushOptToDescriptionTask. That task later reads parent, listener and shown to remove this view
 * and attach a DescriptionTutorialLayout. The storage-tab callbacks hide or show the view and keep
 * shown current, so the next step appears in the same state.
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
 * 最適化ボタンを押してくださいのチュートリアル画面
 * 
 */
public class PushOptButtonTutorialLayout extends LinearLayout implements OptimizeActionTracker {
    /**
     * 親ビュー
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
    public PushOptButtonTutorialLayout(Context context) {
        super(context);

        // Viewを代入
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tutorial_push_main_big_button, this);

        // テキストを代入
        ((TextView) findViewById(R.id.TextDescription)).setText(R.string.tutorial_opt_push_opt_button);

        // 矢印のアニメーション
        Animation arrowEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
        findViewById(R.id.ImageTutorialArrow).startAnimation(arrowEntry);

        // 背景のアニメーション
        Animation alphaBgEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
        startAnimation(alphaBgEntry);
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        // The task hands this listener to the next step and notifies it, so it must be set before
        // the task finishes.
        this.listener = listener;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // PushOptToDescriptionTask reads parent after its wait, so attachTo must be called before
        // advanceFromOptButton.
        this.parent = parent;
        parent.addView(this);
    }

    @Override
    public void advanceFromDescription() {
        // なにもしない
    }

    @Override
    public void advanceFromOptButton() {
        // すでに見えてない場合は無視する
        if (getVisibility() == View.INVISIBLE || advancing) {
            // The advancing flag makes later calls return here, so at most one task is started.
            return;
        }
        // advancing is set before hiding, so a tab deselect during the wait does not make this
        // view visible again.
        advancing = true;

        // 見えないようにする
        setVisibility(View.INVISIBLE);

        // ２秒待ってから、次のビューを表示する
        new PushOptToDescriptionTask(this).execute();
    }

    /**
     * Hiding here also blocks advanceFromOptButton, whose first check returns while the view is
     * INVISIBLE.
     */
    @Override
    public void onStorageTabSelected() {
        // 見えないようにする
        setVisibility(View.INVISIBLE);

        // 状態を変更
        this.shown = false;
    }

    @Override
    public void onStorageTabDeselected() {
        // 見えるようにする
        if (!advancing) {
            // This is skipped while a task is pending, so the view stays hidden. shown still
            // updates, and the task uses it for the next step.
            setVisibility(View.VISIBLE);
        }

        // 状態を変更
        this.shown = true;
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
    public void reset() {
        // なにもしない
    }

    @Override
    public void saveStep() {
        // TutorialManager maps this type to step 1, which is also the default when nothing is
        // stored.
        TutorialManager.getInstance().saveStepFor(getContext(), this);
    }
}
