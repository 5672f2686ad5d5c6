/*
 * Entry point for loading recommendations: keeps the context and XML source URI that LoadTask
 * reads directly, and starts a new task for each load call.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import android.content.Context;
import android.net.Uri;

/**
 * おすすめアイテムをロードします。
 */
public class RecommendLoader {

    Uri uri;
    Context context;

    /**
     * おすすめアイテムのロードに必要な情報を指定して、このクラスの新しいインスタンスを初期化します。
     *
     * @param context このオペレーションを実行するアプリケーションコンテキスト。
     * @param uri     アイテム画像をダウンロードするために使用する、XMLのロード元URI。
     */
    public RecommendLoader(Context context, Uri uri) {
        this.uri = uri;
        this.context = context;
    }


    /**
     * アイテムを読み込みます。
     *
     * @param listener 読み込み完了後に呼び出されるリスナ。
     */
    public void load(RecommendListener listener) {
        LoadTask task = new LoadTask(this, listener);
        // AsyncTask requires execute to be called on the UI thread, where the listener is later
        // invoked.
        task.execute();
    }

    /**
     * アイテムを読み込みます。読み込み完了の通知がされません。
     */
    public void load() {
        this.load(new NoOpListener(this));
    }
}
