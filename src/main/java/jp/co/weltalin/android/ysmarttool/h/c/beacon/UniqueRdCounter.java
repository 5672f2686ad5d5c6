/*
 * Sends a beacon for a key only when the date last stored for that key differs from today's date,
 * formatted as yyyyMMdd. Dates are kept per key in the private "unique_rd_count" preferences. When
 * they differ, the beacon is sent and a DateRecordWriter is started with today's value.
 */
package jp.co.weltalin.android.ysmarttool.h.c.beacon;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.rd.DateRecordWriter;

public class UniqueRdCounter {
    private BeaconSender sender;
    private SharedPreferences preferences;
    /**
     * One formatter is shared by every call on this counter, and SimpleDateFormat is not
     * thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);

    public UniqueRdCounter(Context context, BeaconSender sender) {
        this.sender = sender;
        preferences = context.getSharedPreferences("unique_rd_count", Context.MODE_PRIVATE);
    }

    public void trackDaily(String key, Date date) {
        String previousDate = preferences.getString(key, "");
        String today = formatDate(date);

        // Plain string equality on the formatted day, so any change of day in either direction
        // triggers a send.
        if (! previousDate.equals(today)) {
            sender.send(key);
            // The writer is started after the beacon, and this method returns without waiting for
            // it.
            createRequest(key, today).start();
        }
    }

    DateRecordWriter createRequest(String key, String today) {
        return new DateRecordWriter(preferences, key, today);
    }

    String formatDate(Date date) {
        return dateFormat.format(date);
    }
}
