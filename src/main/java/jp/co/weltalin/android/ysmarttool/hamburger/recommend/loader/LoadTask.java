/*
 * Runs the recommendation load as an AsyncTask: loadItems gets a parser from XmlLoader and parses
 * it into items in the background, then onPostExecute passes the list to the listener on the UI
 * thread. The context and URI are read from the RecommendLoader that created the task.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 読み込み作業の非同期タスク実装。
 */
class LoadTask extends AsyncTask <Void, Void, ArrayList> {
    
    final RecommendLoader request;

    final RecommendListener listener;

    LoadTask(RecommendLoader request, RecommendListener listener) {
        super();
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        ArrayList items = loadItems(params);
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliver(result);
    }

    /**
     * ネットワークやキャッシュから必要なデータを読み込みます。
     *
     * @return XMLパース済みのItem配列
     */
    protected ArrayList loadItems(Void... params) {

        // キャッシュもしくはネットワーク、または同梱されたXMLのいずれかを読み込みます。
        XmlLoader loader = new XmlLoader(this.request.context, this.request.uri);
        XmlPullParser parser = loader.loadParser();

        // パーサのインスタンスを作成
        RecommendListParser itemsParser = new RecommendListParser(this.request.context, this.request.uri);
        // parse turns the exceptions it handles into an empty list, so the listener gets a list
        // rather than null.
        ArrayList items = itemsParser.parse(parser);
        return items;
    }

    /**
     * 読み込んだアイテムを呼び出し元に配信します。
     *
     * @param items XMLパース済みのItem配列
     */
    protected void deliver(ArrayList items) {
        this.listener.onItemsLoaded(items);
    }
}
