/*
 * Estimates how long an upload still needs by extrapolating the rate seen since a recorded
 * baseline, and turns a millisecond count into a localized remaining-time message. setBaseline
 * records the total, the amount uploaded and the time. estimateRemaining then compares later
 * progress against those values and returns a result in the units of the time values passed in.
 * formatRemainingTime reads its input as milliseconds and picks the coarsest unit that fits.
 */
package jp.co.weltalin.android.ybackup.estimate;

import android.content.Context;

import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;

public class RemainingTimeEstimator {

    /**
     * Stays false until setBaseline runs. estimateRemaining does not check it, so without a
     * baseline it measures from zeros.
     */
    private boolean initialized = false;

    private long baseTotal;
    private long baseUploaded;
    private long baseTime;

    public void setBaseline(long total, long uploaded, long time) {
        this.baseTotal = total;
        this.baseUploaded = uploaded;
        this.baseTime = time;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // Scales the progress since the baseline up to what is still left.
    public long estimateRemaining(long uploaded, long time) {
        // Example: baseline (1000, 100, 10), then uploaded 300 at time 50, gives 40 / 200 * 700 =
        // 140.
        long remainingSize = baseTotal - uploaded;
        long uploadedAfterBase = uploaded - baseUploaded;
        long timeAfterBase = time - baseTime;

        long timeMsec = 0;
        // No time since the baseline yields 0, and so does time passing while uploaded still
        // equals baseUploaded.
        if (timeAfterBase > 0 && uploadedAfterBase > 0) {
            // The ratio is taken in double, so a fraction such as 40 / 200 is not truncated to 0
            // before it is multiplied by the remaining size.
            timeMsec = (long) ((double) timeAfterBase / uploadedAfterBase * remainingSize);
        }
        return timeMsec;
    }

    /**
     * Each branch returns, so only one unit is chosen; for example 5,400,000 ms is 1 hour, which
     * is above 0 and at most 12, so it gives hours with 30 minutes.
     */
    public static String formatRemainingTime(Context cntxt, long timeMsec) {
        String ret;
        //time > 1day
        int timeDays = (int)(timeMsec / (1000L * 60L * 60L * 24L));
        if (timeDays > 0) {
            ret = cntxt.getString(StringIds.message_remaining_time_day_format, timeDays);
            return ret;
        }

        //time > 1hour
        int timeHours = (int)(timeMsec / (1000L * 60L * 60L));
        // From 13 hours up to a day, only whole hours are shown and the minutes are dropped.
        if (timeHours > 12) {
            ret = cntxt.getString(StringIds.message_remaining_time_hour_format, timeHours);
            return ret;
        } else if (timeHours > 0) {
            int timeMinutes = (int)((timeMsec % (1000L * 60L * 60L)) / (1000L * 60L));
            ret = cntxt.getString(StringIds.message_remaining_time_hour_minute_format, timeHours, timeMinutes);
            return ret;
        }

        //time > 1min
        int timeMinutes = (int)(timeMsec / (1000L * 60L));
        if (timeMinutes > 0) {
            ret = cntxt.getString(StringIds.message_remaining_time_minute_format, timeMinutes);
            return ret;
        }

        //time > 1sec
        int timeSeconds = (int)(timeMsec / (1000L));
        // Anything under a second, including 0 or a negative estimate, is shown as 1 second.
        if (timeSeconds <= 0) {
            timeSeconds = 1;
        }
        ret = cntxt.getString(StringIds.message_remaining_time_second_format, timeSeconds);
        return ret;
    }
}
