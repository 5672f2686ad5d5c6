/*
 * Wraps the private "review_dialogs" SharedPreferences file, which stores the last prompt time,
 * whether prompts may appear again, a counter, a second-round flag and the quick-tool flag. Each
 * setter writes with apply(), so the value is readable at once and reaches disk in the background.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ReviewPrefs {

    private static final String PREF_KEY_LAST_TIME = "last_review_show_time";
    private static final String PREF_KEY_NEVER_REVIEW = "not_review_again";
    private static final String PREF_KEY_CLICK_COUNT = "optimize_button_click_count_within_24hours";
    private static final String PREF_KEY_SECOND_TARGET = "user_is_target_of_second";
    private static final String PREF_KEY_QUICK_TOOL_MODE = "is_show_quick_tool_mode";

    private final SharedPreferences prefs;

    ReviewPrefs(final Context context) {
        prefs = context.getSharedPreferences("review_dialogs", Context.MODE_PRIVATE);
    }

    void disableReviewAgain() {
        // Storing false makes shouldReviewAgain false. With nothing stored that getter defaults to
        // true, so prompts are allowed until this runs.
        prefs.edit().putBoolean(PREF_KEY_NEVER_REVIEW, false).apply();
    }

    boolean shouldReviewAgain() {
        return prefs.getBoolean(PREF_KEY_NEVER_REVIEW, true);
    }

    void saveLastShowTime(final Date datetime) {
        long time = datetime.getTime();
        prefs.edit().putLong(PREF_KEY_LAST_TIME, time).apply();
    }

    boolean hasLastShowTime() {
        return prefs.contains(PREF_KEY_LAST_TIME);
    }

    boolean wasShownWithin(int duration, TimeUnit unit) {
        // For 24 hours the limit is 86,400,000 ms. A show 3 hours ago gives an elapsed time of
        // 10,800,000 ms, so this returns true. Math.abs also treats a stored time up to 24 hours
        // in the future as within. With no stored time the default of 0 makes the elapsed value
        // the whole current epoch time, so this returns false.
        return Math.abs(elapsedSinceLastShow()) < unit.toMillis(duration);
    }

    private long elapsedSinceLastShow() {
        final long now = new Date().getTime();
        return now - prefs.getLong(PREF_KEY_LAST_TIME, 0);
    }

    void incrementClickCount() {
        int count = getClickCount();
        prefs.edit().putInt(PREF_KEY_CLICK_COUNT, count + 1).apply();
    }

    int getClickCount() {
        return prefs.getInt(PREF_KEY_CLICK_COUNT, 0);
    }

    void markSecondTarget() {
        prefs.edit().putBoolean(PREF_KEY_SECOND_TARGET, true).apply();
    }

    boolean isSecondTarget() {
        return prefs.getBoolean(PREF_KEY_SECOND_TARGET, false);
    }

    boolean isQuickToolMode() {
        // This defaults to true, so the quick-tool prompt stays due until setQuickToolMode(false)
        // is stored.
        return prefs.getBoolean(PREF_KEY_QUICK_TOOL_MODE, true);
    }

    void setQuickToolMode(boolean isQuickToolMode) {
        prefs.edit().putBoolean(PREF_KEY_QUICK_TOOL_MODE, isQuickToolMode).apply();
    }
}
