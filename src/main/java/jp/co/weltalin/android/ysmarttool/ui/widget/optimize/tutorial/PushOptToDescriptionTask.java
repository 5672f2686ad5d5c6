/*
 * Waits two seconds on a worker thread, then replaces the optimize-button step with the
 * description step. It removes the old view and attaches a DescriptionTutorialLayout to the same
 * parent with the same listener, then notifies that listener. For example, if shown became false
 * during the wait, the description view is attached INVISIBLE and skips its entry animation.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.os.AsyncTask;
import android.view.View;

/**
 * 最適化ボタンのチュートリアルを消したあと、一定時間待って説明のチュートリアルを表示するタスク。
 * 
 */
class PushOptToDescriptionTask extends AsyncTask<Void, Void, Void> {
    /**
     * 最適化ボタンチュートリアルビュー
     */
    final PushOptButtonTutorialLayout layout;

    /**
     * コンストラクタ
     * 
     * @param layout
     *            最適化ボタンチュートリアルビュー
     */
    PushOptToDescriptionTask(PushOptButtonTutorialLayout layout) {
        this.layout = layout;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // ２秒まつ
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // ２秒待ったので、最適化ボタンは削除
        layout.parent.removeView(layout);

        // 説明のビューを作成し
        DescriptionTutorialLayout nextStep = new DescriptionTutorialLayout(layout.getContext());
        // The new layout keeps this listener, and its own task later calls it and passes it on
        // again.
        nextStep.setOnChangeTutorialLayoutListener(layout.listener);

        // さっきのチュートリアルが 表示か非表示か
        int visibility = layout.shown ? View.VISIBLE : View.INVISIBLE;

        // 再びレイアウトした結果を渡す
        nextStep.attachWithVisibility(layout.parent, visibility);

        // リスナにとおす
        layout.listener.onStepChanged(layout, nextStep);
    }
}
