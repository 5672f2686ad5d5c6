/*
 * Shows the step that asks the user to tap an app to delete, then replaces itself with the final
 * message. The animations start in the constructor, and attachTo records the parent.
 * scheduleReplace starts a PushDeleteAppToLastMessageTask, which after its wait calls
 * replaceWithLastMessage. That method swaps in a LastMessageTutorialLayout and reports the change
 * to the listener. The tab and push-delete callbacks only toggle visibility.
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
 * 看板を押してアプリを削除を促すのチュートリアル画面。
 * 
 */
public class PushDeleteAppTutorialLayout extends LinearLayout implements OptimizeActionTracker {
    /**
     * リスナ
     */
    private TutorialLayoutListener listener;

    /**
     * 親ビュー
     */
    ViewGroup parent;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテクスト
     */
    public PushDeleteAppTutorialLayout(Context context) {
        super(context);

        // Viewを代入
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tutorial_push_delete_app, this);

        // 矢印のアニメーション
        Animation arrowEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_arrow);
        findViewById(R.id.ImageArrow).startAnimation(arrowEntry);

        Animation alphaBgEntry = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tutorial_alpha);
        startAnimation(alphaBgEntry);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        parent.addView(this);
        // This must run before the task from scheduleReplace finishes, since that task passes this
        // parent to replaceWithLastMessage.
        this.parent = parent;
    }

    @Override
    public void setOnChangeTutorialLayoutListener(TutorialLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStorageTabSelected() {
        // なにもしない
    }

    @Override
    public void onStorageTabDeselected() {
        // 見えないように
        setVisibility(INVISIBLE);
    }

    @Override
    public void showPushDeleteApp() {
        // 見えるように
        setVisibility(VISIBLE);
    }

    @Override
    public void reshowPushDeleteApp() {
        // 見えるように
        setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        // なにもしない
    }

    /**
     * 残りのチュートリアルを表示するタスクを開始する
     */
    public void scheduleReplace() {
        // Each call starts its own five-second task.
        PushDeleteAppToLastMessageTask hideTask = new PushDeleteAppToLastMessageTask(this);
        hideTask.execute();
    }

    /**
     * アプリ削除と促すのレイアウトを、最後のメッセージ画面で置き換える。
     * 
     * @param parent
     *            親のViewGroup
     */
    final void replaceWithLastMessage(ViewGroup parent) {
        // アプリ削除を表示しているダイアログを削除
        parent.removeView(this);

        // 最後のメッセージを登録
        LastMessageTutorialLayout lastMessageLayout = new LastMessageTutorialLayout(getContext());
        // LastMessageTutorialLayout ignores the listener it is given, so the step change is
        // reported below from this layout instead.
        lastMessageLayout.setOnChangeTutorialLayoutListener(listener);
        lastMessageLayout.attachTo(parent);

        // 通知
        listener.onStepChanged(this, lastMessageLayout);
    }

    @Override
    public void saveStep() {
        // TutorialManager maps this type to step 5, which createLayoutForStep turns into a
        // NoOpTutorialLayout.
        TutorialManager.getInstance().saveStepFor(getContext(), this);
    }

    @Override
    public void advanceFromOptButton() {
    }

    @Override
    public void advanceFromDescription() {
    }
}
