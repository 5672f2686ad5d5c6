package jp.co.weltalin.android.ysmarttool.rd;

import android.content.SharedPreferences;

/**
 * Stores the day on which a daily RD or beacon was sent, off the caller's thread.
 */
public class DateRecordWriter extends Thread {
    final SharedPreferences prefs;
    final String key;
    final String date;

    public DateRecordWriter(SharedPreferences prefs, String key, String date) {
        this.prefs = prefs;
        this.key = key;
        this.date = date;
    }

    @Override
    public void run() {
        prefs.edit().putString(key, date).apply();
    }
}
