/*
 * Decides whether more than a week has passed since a time stored under prefKey and calls the
 * matching listener method. On the passed branch it stores the current time, so the next week is
 * counted from then.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.SharedPreferences;

public class WeeklyCheck {
    private String prefKey;

    public WeeklyCheck(String prefKey) {
        this.prefKey = prefKey;
    }

    public void checkWeekly(SharedPreferences prefs, WeeklyCheckListener listener) {
        // 604,800,000 ms fits in an int, so the int multiplication does not overflow. A missing
        // key reads as 0, so a first check counts as passed; Math.abs also treats a stored time
        // more than a week in the future as passed.
        long interval = 1000 * 60 * 60 * 24 * 7;
        long lastClickTime = prefs.getLong(prefKey, 0);
        long time = getCurrentTime();
        boolean isWeekPassedAfterPressButton = Math.abs(lastClickTime - time) > interval;
        if (isWeekPassedAfterPressButton) {
            listener.onWeekPassed();
            // The listener runs before the new time is saved.
            prefs.edit().putLong(prefKey, getCurrentTime()).apply();
        } else {
            listener.onWeekNotPassed();
        }
    }

    /**
     * Package-private, so code in this package can substitute the clock.
     */
    long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
