/*
 * Sends the notification-shown log after a random delay. scheduleLog arms a one-shot RTC alarm
 * back to this receiver, and its onReceive sends a single touch.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * 大事な写真をバックアップ通知の表示ログを遅らせて送信するレシーバー
 */
public class SearchCouponLogReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        new TouchSender(context).touch("search_coupon/backup/show");
    }

    public static void scheduleLog(Context context, int delay) {
        Intent intent = new Intent(context, SearchCouponLogReceiver.class);
        // FLAG_CANCEL_CURRENT with a fixed request code means a new schedule replaces any log
        // still pending, so only one is outstanding.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1590796795, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Random random = new Random();
        // delay is in minutes and must be positive, since nextInt rejects 0 or less; the result is
        // 0 to delay*60-1 seconds.
        int delaySecond = random.nextInt(delay * 60);
        DebugLog.print(delaySecond + "秒後にログ送信");

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long startTime = System.currentTimeMillis() + (delaySecond * 1000);
        manager.set(AlarmManager.RTC, startTime, pendingIntent);
    }

    public static void scheduleDefaultLog(Context context) {
        // Ten minutes gives a delay of 0 to 599 seconds.
        scheduleLog(context, 10);
    }
}
