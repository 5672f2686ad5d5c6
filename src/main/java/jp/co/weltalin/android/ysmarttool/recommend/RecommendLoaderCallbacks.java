/*
 * Takes the loader result and decides whether to pass it on. It first stores the load time, then
 * rejects, in this order: a null result, an excluded version, an unsupported SDK, an already
 * installed package, and an id already delivered. Finally it records the id it delivered.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.Date;

public class RecommendLoaderCallbacks implements LoaderManager.LoaderCallbacks<Recommendation> {

	private Context context;
	private RecommendCallback callback;
	private Date date;
    private SharedPreferences prefs;
	
	public RecommendLoaderCallbacks(Context context, RecommendCallback callback, 
	        Date date, SharedPreferences prefs) {
		this.context = context;
		this.callback = callback;
		this.date = date;
		this.prefs = prefs;
	}

	@Override
	public Loader<Recommendation> onCreateLoader(int id, Bundle args) {
		RecommendLoader loader = new RecommendLoader(context);
		// RecommendLoader does not override onStartLoading, so forceLoad is what starts the
		// background fetch.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Recommendation> loader, Recommendation recommendation) {
	    // The time is stored before any filtering, so even an empty or failed fetch holds off the
	    // next fetch for a day; when prefs is null, nothing is stored.
	    if (prefs != null) {
	        prefs.edit()
	            .putLong("key_previous_load_time", date.getTime())
	            .apply();
	    }

		if (recommendation == null) {
			//レコメンデーションなし
			callback.onRecommendation(null);
			return;
		}
		if (recommendation.isExcludedVersion()) {
			//除外バージョンであった場合
			callback.onRecommendation(null);
			return;
		} 
		if (!recommendation.isOsVersionSupported(Build.VERSION.SDK_INT)) {
			//サポートされないOSであった場合
			callback.onRecommendation(null);
			return;
		} 
		if (recommendation.isPackageInstalled(context.getPackageManager())) {
			//すでにインストールされていた場合
			callback.onRecommendation(null);
			return;
		}
		// Example: if id "a" was delivered yesterday and is fetched again today, the callback gets
		// null, so each id reaches the callback once in a row.
		if (prefs != null && prefs.getString("key_previous_show_id", "").equals(recommendation.getRecommendId())) {
			//すでにコールバックを実行したid
			callback.onRecommendation(null);
			return;
		}
		callback.onRecommendation(recommendation);
        // The id is stored only after delivery, and a later new id replaces it.
        if (prefs != null) {
            prefs.edit()
                .putString("key_previous_show_id", recommendation.getRecommendId())
                .apply();
        }

	}

	@Override
	public void onLoaderReset(Loader<Recommendation> loader) {
	}

}
