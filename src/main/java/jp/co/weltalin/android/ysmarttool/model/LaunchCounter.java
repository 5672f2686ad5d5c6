/*
 * Holds the app launch count read from a private preferences file; increment returns a counter one
 * higher and save writes its value back, so a caller loads, increments, then saves.
 */
package jp.co.weltalin.android.ysmarttool.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリ起動回数。
 *
 */
public class LaunchCounter {

    private SharedPreferences prefs;
    private int count;

    public static LaunchCounter load(Context context) {
        return new LaunchCounter(context);
    }

    LaunchCounter(SharedPreferences prefs, int count) {
        this.prefs = prefs;
        this.count = count;
    }

    LaunchCounter(Context context) {
        prefs = context.getSharedPreferences("app_launch_count", Context.MODE_PRIVATE);
        count = prefs.getInt("value", 0);
    }

    public LaunchCounter save() {
        prefs.edit().putInt("value", count).apply();
        return this;
    }

    public LaunchCounter increment() {
        // The pre-increment also raises this instance's count, and the new counter shares the same
        // preferences; loading 3 and incrementing gives 4 in both, and nothing is stored until
        // save is called.
        return new LaunchCounter(prefs, ++count);
    }

}
