/*
 * Sends a tracking touch for a name at most once per calendar day by storing, per name, the last
 * send date as a yyyyMMdd string in a private preferences file.
 */
package jp.co.weltalin.android.ysmarttool.rd;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一日一回のRD送信。
 *
 */
public class DailyRdCounter {

    private TouchSender sender;
    private SharedPreferences prefs;
    /**
     * Formatting uses the default time zone, which decides where one day ends.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);

    public DailyRdCounter(Context context) {
        this(context, new TouchSender(context));
    }

    public DailyRdCounter(Context context, TouchSender sender) {
        this.sender = sender;
        prefs = context.getSharedPreferences("unique_rd_count", Context.MODE_PRIVATE);
    }

    public void record(String rdName) {
        recordAt(rdName, new Date());
    }

    public void recordAt(String rdName, Date now) {
        // The empty fallback never matches a formatted date, so a name not recorded before sends
        // on its first call.
        String lastRecordDate = prefs.getString(rdName, "");

        String now_s = formatDate(now);
        if (!lastRecordDate.equals(now_s)) {
            sender.touch(rdName);
            // The date is written by the DateRecordWriter from createWriteTask, started after the
            // touch, so the send does not wait for the write.
            createWriteTask(rdName, now_s).start();
        }
    }

    DateRecordWriter createWriteTask(String rdName, String date) {
        return new DateRecordWriter(prefs, rdName, date);
    }

    String formatDate(Date date) {
        return dateFormat.format(date);
    }
}
