/*
 * Sends the daily usage logs and the quick-tool setting log, then books the next run for the
 * following afternoon. onReceive logs through EventTracker and TouchSender and ends by calling
 * scheduleNextLog, so each delivery arms the next one. scheduleNextLog is static and can be called
 * without a receiver instance.
 */
package jp.co.weltalin.android.ysmarttool.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Random;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;
import jp.co.weltalin.android.ysmarttool.tracking.EventTracker;

public class DailyLogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // ログを毎日送る
        EventTracker tracker = new EventTracker(context);
        tracker.start(context);
        tracker.logAll(context);

        QuickToolSettings quick_settings = new QuickToolSettings(context);
        // クイックツール設定ログ
        if (quick_settings.isQuickToolOn()) {
            int type_id = quick_settings.getNotificationType();
            new TouchSender(context).touch("onetap/from/quick_tool/set/" + type_id);
        } else {
            // When the quick tool is off, type 3 is sent in place of a notification type.
            new TouchSender(context).touch("onetap/from/quick_tool/set/3");
        }

        scheduleNextLog(context);
    }

    public static void  scheduleNextLog(Context context) {
        Intent intent = new Intent(context,DailyLogReceiver.class);
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new set
        // replaces any alarm already pending for this receiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1285872593,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, 1);
        // The hour is 12 to 15, and the minute and second are 0 to 59. For example, draws of 2, 30
        // and 5 give 14:30:05 on the next day, with month and year rolled over by add.
        // Milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(4) + 12);
        calendar.set(Calendar.MINUTE, new Random().nextInt(60));
        calendar.set(Calendar.SECOND, new Random().nextInt(60));
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = calendar.getTimeInMillis();
        manager.set(AlarmManager.RTC_WAKEUP,triggerTime,pendingIntent);
    }
}
