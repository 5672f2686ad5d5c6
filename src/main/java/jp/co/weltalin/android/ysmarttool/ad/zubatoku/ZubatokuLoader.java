/*
 * Starts loading the Zubatoku beacon: at most once per calendar day it calls fetchAndNotify, and
 * otherwise loadWithFallback, with a ZubatokuFetchListener receiving the result either way.
 */
package jp.co.weltalin.android.ysmarttool.ad.zubatoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.loader.JsonLoader;

/**
 * ズバトク情報のロード
 */
public class ZubatokuLoader {

    private Context context;

    /**
     * 構築
     */
    public ZubatokuLoader(Context context) {
        this.context = context;
    }

    /**
     * JSONOBJの非同期での取得を開始
     */
    public void load(ZubatokuCallback callback) {
        ZubatokuFetchListener listener = new ZubatokuFetchListener(this, callback);
        Uri uri = Uri.parse(context.getString(R.string.adurl_zubatoku_info));

        JsonLoader loader = new JsonLoader(context);

        SharedPreferences pref = context.getSharedPreferences(
                "PREFERENCE_ZUBATOKU_FILE", Context.MODE_PRIVATE);
        long lastFetchTime = pref.getLong("ZUBATOKU_LAST_FETCH_TIME", 0);

        // The last fetch time defaults to 0, which is never today, so the first call fetches; the
        // time is saved as soon as the request starts, so a second call an hour later that day
        // takes the loadWithFallback branch.
        if (false == DateUtils.isToday(lastFetchTime)) {
            loader.fetchAndNotify(uri, listener);
            pref.edit()
                .putLong("ZUBATOKU_LAST_FETCH_TIME", 
                        System.currentTimeMillis())
                .apply();
        } else {
            loader.loadWithFallback(uri, listener);
        }
    }
}
