/*
 * JsonLoader callback for ZubatokuLoader that turns each outcome into one
 * ZubatokuCallback.onLoaded call. On success the object under "keyword" is parsed into a
 * ZubatokuInfo; an empty result, an error or a missing "keyword" object yields null. Every result
 * passes through deliver, so the callback always runs on the main thread.
 */
package jp.co.weltalin.android.ysmarttool.ad.zubatoku;

import jp.co.weltalin.android.ysmarttool.ad.loader.JsonCallback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ズバトクビーコンfetch時のリスナ
 */
class ZubatokuFetchListener implements JsonCallback {

    final ZubatokuLoader  loader;
    final ZubatokuCallback callback;

    ZubatokuFetchListener(ZubatokuLoader loader, ZubatokuCallback callback) {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    /**
     * ズバトクビーコン取得に成功した場合にJSONからインスタンスを復帰する
     *
     * キャッシュ消去は実施しない
     */
    @Override
    public void onSuccess(JSONObject result) {
        try {
            JSONObject obj = result.getJSONObject("keyword");
            // parse returns null instead of throwing when a field is bad, so a successful fetch
            // can still deliver null.
            ZubatokuInfo zubatokuInfo = ZubatokuInfo.parse(obj);
            deliver(zubatokuInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            deliver(null);
        }
    }

    /**
     * ズバトクビーコンの取得結果が空の場合はnullを通知する
     *
     * キャッシュ消去は実施しない
     */
    @Override
    public void onEmpty() {
        deliver(null);
    }

    /**
     * ズバトクビーコン取得に失敗した場合はnullを通知する
     *
     * キャッシュ消去は実施しない
     */
    @Override
    public void onError(Exception e) {
        deliver(null);
    }

    /**
     * A download calls back on its own thread; the callback updates the menu's views, so the
     * result is handed over on the main thread.
     */
    void deliver(final ZubatokuInfo info) {
        // On the main thread the callback runs at once, before deliver returns; otherwise it runs
        // later from the main looper's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onLoaded(info);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(info);
                }
            });
        }
    }
}
