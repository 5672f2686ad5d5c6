/*
 * Waits five seconds on a worker thread, then has the push-delete-app layout replace itself with
 * the final message. layout.parent is read only after the wait, so the layout must be attached by
 * then.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.os.AsyncTask;

/**
 * 看板を押して削除をうながすのチュートリアルを表示してから最後の アナウンスが表示されるまでの間に一定時間待つための非同期タスク。
 * 
 */
class PushDeleteAppToLastMessageTask extends AsyncTask<Void, Void, Void> {
    /**
     * アプリ削除チュートリアルビュー
     */
    final PushDeleteAppTutorialLayout layout;

    /**
     * コンストラクタ
     * 
     * @param layout
     *            アプリ削除チュートリアルビュー
     */
    PushDeleteAppToLastMessageTask(PushDeleteAppTutorialLayout layout) {
        this.layout = layout;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // ５秒まつ
        try {
            // An interrupt ends the wait early, but onPostExecute still runs.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // アプリ削除の削除と最後のメッセージを表示
        layout.replaceWithLastMessage(layout.parent);
    }
}
