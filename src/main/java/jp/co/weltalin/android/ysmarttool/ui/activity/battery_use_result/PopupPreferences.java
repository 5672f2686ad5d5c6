/*
 * Keeps the battery popup's throttling state in its own preferences file: the last show time, a
 * disliked flag and the run of consecutive cancels. shouldShow compares the time since the last
 * show with an interval of one hour, or twelve hours once disliked. Writes use apply, so they land
 * in memory at once and reach disk later.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

public class PopupPreferences {
    private SharedPreferences prefs;
    private Context context;

    PopupPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("pref_ysmarttool_battery_use_result", 0);
    }

    void recordShown() {
        prefs.edit().putLong("pre_time_show_battery_popup", System.currentTimeMillis()).apply();
    }

    long getLastShownTime() {
        // Defaults to 0 when never recorded, so the first shouldShow call returns true.
        return prefs.getLong("pre_time_show_battery_popup", 0);
    }

    void markDisliked() {
        prefs.edit().putBoolean("is_disliked_battery_popup", true).apply();
    }

    boolean isDisliked() {
        return prefs.getBoolean("is_disliked_battery_popup", false);
    }

    void setCancelCount(int cancelCount) {
        prefs.edit().putInt("num_times_canceled_battery_popup_continuously", cancelCount).apply();
    }

    int getCancelCount() {
        return prefs.getInt("num_times_canceled_battery_popup_continuously", 0);
    }

    boolean isNotificationEnabled() {
        return AppPreferences.getInstance().getBooleanOrDefault(context, "settings_notification", true);
    }

    boolean shouldShow() {
        // Example: shown 30 minutes ago and not disliked gives 1,800,000 ms, which is not over
        // 3,600,000, so the result is false. The absolute value also lets a clock set backwards
        // pass once it is far enough off.
        return Math.abs(System.currentTimeMillis() - getLastShownTime()) > getShowInterval();
    }

    long getShowInterval() {
        return (isDisliked()) ? POPUP_SHOW_INTERVAL_DISLIKED : POPUP_SHOW_INTERVAL;
    }

    private static final long POPUP_SHOW_INTERVAL = 1000 * 60 * 60;  // Popup Interval is 1 hour
    private static final long POPUP_SHOW_INTERVAL_DISLIKED = 1000 * 60 * 60 * 12;  // Popup Interval is 12 hour if dislike tag is attached
}
