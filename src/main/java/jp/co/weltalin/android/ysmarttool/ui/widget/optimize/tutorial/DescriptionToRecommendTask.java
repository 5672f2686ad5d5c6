/*
 * Waits two seconds on a worker thread, then swaps the description step for the storage-saving
 * step on the UI thread in onPostExecute. It removes the description view from its parent,
 * attaches a new RecommendStorageOptTutorialLayout there with the same listener, and reports the
 * change to that listener.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.os.AsyncTask;
import android.view.View;

/**
 * 説明のチュートリアル画面を見た後、一定時間待ってから、 内部ストレージ節約のチュートリアルを表示するタスク。 前チュートリアルがすでに非表示になっているものとする。
 * 
 */
class DescriptionToRecommendTask extends AsyncTask<Void, Void, Void> {
    /**
     * 説明チュートリアル画面
     */
    final DescriptionTutorialLayout layout;

    /**
     * コンストラクタ
     * 
     * @param layout
     *            説明チュートリアルビュー
     */
    DescriptionToRecommendTask(DescriptionTutorialLayout layout) {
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

        // ２秒待ったので、説明は削除
        layout.parent.removeView(layout);

        // さっきのチュートリアルが 表示か非表示か
        int visibility = layout.shown ? View.VISIBLE : View.INVISIBLE;
       
        // 内部ストレージ節約のビューを作成し
        RecommendStorageOptTutorialLayout nextStep = new RecommendStorageOptTutorialLayout(layout.getContext());
        nextStep.setOnChangeTutorialLayoutListener(layout.listener);
        // The visibility comes from shown as it is when the wait ends. For example, if the storage
        // tab is selected during the two seconds, shown is false and the new view is attached
        // INVISIBLE without its animation.
        nextStep.attachWithVisibility(layout.parent, visibility);

        // リスナで通知
        layout.listener.onStepChanged(layout, nextStep);
    }
}
