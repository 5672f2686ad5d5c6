package jp.co.weltalin.android.ysmarttool.ad.loader;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

/**
 * JSONデータをネットワークから非同期にロードする機能を提供します.
 */
public class JsonLoader {
    Context context;

    public JsonLoader(Context c) {
        context = c;
    }

    /** 該当uriのキャッシュからJSONオブジェクトを返します. キャッシュがなければ空のJSONオブジェクトを返します. */
    public JSONObject readCached(Uri uri) {
        JsonFileCache cache = JsonFileCache.create(context, uri);
        return cache.read();
    }


    /**
     * 該当uriのキャッシュがあれば、listener#onSuccess(JSONObject)を呼び出します.
     * キャッシュがなければ、uri からの HTTP データを非同期ダウンロードを始め、
     * JsonCallback メソッドを呼び出します. それぞれの呼び出し順は fetchAndNotify() を参照してください.
     * @param uri ロード対象のUri
     * @param listener ダウンロードの完了をコールバックするJsonCallback
     */
    public void loadWithFallback(Uri uri, JsonCallback listener) {
        JSONObject json = readCached(uri);
        // An empty cached object is treated the same as no cache and triggers a download.
        if (json.length() > 0) {
            // On a cache hit the callback runs synchronously on the caller's thread.
            listener.onSuccess(json);
        } else {
            fetchAndNotify(uri, listener);
        }
    }

    /**
     * uri からの HTTP データを非同期ダウンロードを始め、ダウンロード成功なら
     * JSONキャッシュを行ってから JsonCallback#onSuccess(JSONObject) を呼び出します.
     * 応答が 200 以外なら onEmpty()、失敗したらキャッシュを消して onError(Exception) を呼び出します.
     * @param uri ロード対象のUri
     * @param listener ダウンロードの完了をコールバックするJsonCallback
     */
    public void fetchAndNotify(Uri uri, JsonCallback listener) {
        // Callbacks from a download run on the new background thread, not on the caller's.
        new Thread(new JsonDownloadTask(this, uri, listener)).start();
    }

    /**
     * uri からの HTTP データを非同期ダウンロードを始め、ダウンロード成功なら
     * JSONキャッシュを行います.
     */
    public void fetch(Uri uri) {
        // The result is ignored, but the cache is still written on success.
        JsonCallback dummy = new NoOpJsonCallback(this);
        fetchAndNotify(uri, dummy);
    }
}
