/*
 * Fetches recommendations at most about once a day. loadIfStale compares today with the last load
 * time stored in preferences, then either reports null right away or starts the loader; the
 * loader's callbacks write that time back.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import java.util.Date;

public class RecommendChecker {

    public void loadIfStale(FragmentActivity activity, RecommendCallback callback,
            Date today, SharedPreferences prefs) {

        long previousLoadTime = prefs.getLong("key_previous_load_time", 0);
        // Example: the last load was at 10:00 and today is 09:00 the next day, a gap of 23 h,
        // which is under 86,400,000 ms, so there is no fetch and the callback gets null.
        if (Math.abs(today.getTime() - previousLoadTime) < 1000 * 60 * 60 * 24) {
            callback.onRecommendation(null);
            return;
        }
        
        activity.getSupportLoaderManager().initLoader(0, null,
                new RecommendLoaderCallbacks(activity, callback, today, prefs));
    }

    public void startCheck(FragmentActivity activity, Date today) {
        // Uses the default shared preferences and a notifier that posts a notification for any
        // non-null result.
        loadIfStale(activity, 
                new RecommendNotifier(this, activity), 
                today,
                PreferenceManager.getDefaultSharedPreferences(activity));
    }
}
