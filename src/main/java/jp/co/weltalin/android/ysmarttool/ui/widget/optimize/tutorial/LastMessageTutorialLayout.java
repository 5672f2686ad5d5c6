/*
 * Shows the tutorial's closing message and then removes itself after a delay. The fade-in starts
 * in the constructor. attachTo adds the view and starts a LastMessageHideTask, which calls
 * removeFromParent with the same parent once its five-second wait ends. Every other tracker
 * callback, including setting the listener, is ignored, so this step reports no further change.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * 最後のメッセージ画面。５秒後に消える
 * 
 */
public class LastMessageTutorialLayout extends FrameLayout implements OptimizeActionTracker {

    /**
     * コンストラクタ
     * 
     * @param context
     *             コンテクスト
     */
    public LastMessageTutorialLayout(Context context) {
        super(context);

        // Viewを代入
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tutorial_last_message, this);

        // アニメーション
        Animation alphaAnimetion = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
        // The animation starts as soon as the view is built, before it is attached to any parent.
        startAnimation(alphaAnimetion);
    }

    @Override
    public void onStorageTabDeselected() {
        // なにもしない
    }

    @Override
    public void advanceFromDescription() {
        // なにもしない
    }

    @Override
    public void onStorageTabSelected() {
        // なにもしない
    }

    @Override
    public void saveStep() {
        // チュートリアルを終わったことを保存
        TutorialManager.getInstance().saveStepFor(getContext(), this);
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        // なにもしない
    }

    @Override
    public void advanceFromOptButton() {
        // なにもしない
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
    public void attachTo(ViewGroup parent) {
        parent.addView(this);
        
        // Each attachTo call starts its own hide task, and each task removes the view from the
        // parent it was given.
        LastMessageHideTask hideTask = new LastMessageHideTask(this, parent);
        hideTask.execute();
    }
    
    /**
     * 親のViewGroupから自分を削除する
     * @param parent 親のView
     */
    final void removeFromParent(ViewGroup parent) {
        parent.removeView(this);
    }

}
