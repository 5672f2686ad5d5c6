/*
 * Schedules one-shot local notification alarms a whole number of days ahead, in two exclusive
 * sets: long intervals of 5, 10 and 15 days, or short ones of 1 and 3 days. Scheduling one set
 * cancels the other, and cancelAllAlarms clears all five. Each alarm targets
 * YStLocalNotificationReceiver with its interval in "interval_key", and each interval gets its own
 * PendingIntent, so the alarms coexist and can be cancelled one by one. shouldRescheduleAlarms
 * tells a receiver whether a broadcast calls for setting the alarms again.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.service.YStLocalNotificationReceiver;

public final class NotificationAlarms {

    public static void scheduleLongIntervalAlarms(Context context) {
        scheduleAlarm(context, 5);
        scheduleAlarm(context, 10);
        scheduleAlarm(context, 15);
        cancelAlarm(context, 1);
        cancelAlarm(context, 3);
    }

    public static void scheduleShortIntervalAlarms(Context context) {
        scheduleAlarm(context, 1);
        scheduleAlarm(context, 3);
        cancelAlarm(context, 5);
        cancelAlarm(context, 10);
        cancelAlarm(context, 15);
    }

    public static void cancelAllAlarms(Context context) {
        cancelAlarm(context, 1);
        cancelAlarm(context, 3);
        cancelAlarm(context, 5);
        cancelAlarm(context, 10);
        cancelAlarm(context, 15);
    }

    private static void scheduleAlarm(Context context, int intervalType) {
        // The interval is a day count: 86400000 ms is one day, so type 5 fires five days from now.
        // RTC_WAKEUP wakes the device at that wall-clock time.
        final long alarmTime = System.currentTimeMillis() + intervalType * 86400000L;
        final PendingIntent alarmIntent = createAlarmIntent(context, intervalType);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);
    }

    private static void cancelAlarm(Context context, int intervalType) {
        final PendingIntent alarmIntent = createAlarmIntent(context, intervalType);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    private static PendingIntent createAlarmIntent(Context context, int intervalType) {
        final Intent intent = new Intent(context, YStLocalNotificationReceiver.class);
        intent.putExtra("interval_key", intervalType);
        // 間隔ごとに別のPendingIntentとして扱われるよう、間隔値をtypeにセットする
        intent.setType(String.valueOf(intervalType));
        // All alarms share request code 1000, so the MIME type set above is what makes the intents
        // differ when PendingIntents are matched. FLAG_CANCEL_CURRENT drops any existing matching
        // PendingIntent before the new one is made.
        return PendingIntent.getBroadcast(context, 1000, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static boolean shouldRescheduleAlarms(Context context, Intent intent) {
        if (intent != null
                && !AppPreferences.getInstance().getBoolean(context,
                        "auto_battery_save")) {
            DebugLog.debug("AlarmSettingCheck:"+intent.getAction());
            // && binds tighter than ||, so the result is true for a boot broadcast, or for a
            // package-replaced broadcast whose data is this app's own package. Nothing is
            // rescheduled while "auto_battery_save" is true; an unset key reads as false.
            return Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                    || ("package:" + context.getPackageName()).equals(intent.getDataString())
                    && Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction());
        } else {
            return false;
        }
    }
}
