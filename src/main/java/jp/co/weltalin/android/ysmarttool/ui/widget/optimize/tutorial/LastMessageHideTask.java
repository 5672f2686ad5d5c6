/*
 * Removes the final tutorial message from the given parent after a five-second wait. The wait runs
 * on a worker thread and the removal runs on the UI thread in onPostExecute.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.os.AsyncTask;
import android.view.ViewGroup;

/**
 * 最後のメッセージを表示してから５秒くらいでで消去するタスク
 * 
 */
class LastMessageHideTask extends AsyncTask<Void, Void, Void> {
    /**
     * 最後のメッセージビュー
     */
    final LastMessageTutorialLayout layout;
    
    /**
     * 親のView
     */
     final ViewGroup parent;

    /**
     * コンストラクタ
     * 
     * @param layout
     *            最後のメッセージビュー
     */
    LastMessageHideTask(LastMessageTutorialLayout layout, ViewGroup parent) {
        this.layout = layout;
        // The parent is held here rather than read from the layout, because
        // LastMessageTutorialLayout keeps no reference to its parent.
        this.parent = parent;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // ５秒まつ
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // ５秒待ったので、削除
        layout.removeFromParent(parent);
    }
}
