package jp.co.weltalin.android.ysmarttool.h.c.beacon;

import android.content.SharedPreferences;

/**
 * Stores the day on which a daily beacon was sent, off the caller's thread.
 */
class BeaconRequest extends Thread {
    final SharedPreferences prefs;
    final String key;
    final String date;

    BeaconRequest(SharedPreferences prefs, String key, String date) {
        this.prefs = prefs;
        this.key = key;
        this.date = date;
    }

    @Override
    public void run() {
        prefs.edit().putString(key, date).apply();
    }
}
