/*
 * Fetches the popup's recommendation list when its alarm fires, then schedules the next fetch.
 * Each run sets the following one for the next day, at a random moment between 12:00:00 and
 * 15:59:59.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;
import java.util.Random;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader.RecommendLoader;

public class YStBatteryUseResultAdDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri recommendUri = Uri.parse(context.getString(R.string.adurl_battery_use_result));
        new RecommendLoader(context, recommendUri).load();

        scheduleNextDownload(context);
    }

    public static void scheduleNextDownload(Context context) {
        // A fixed request code and FLAG_UPDATE_CURRENT yield the same PendingIntent on each call,
        // so setting the alarm replaces any pending one rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1738492647, new Intent(context, YStBatteryUseResultAdDownloadReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // nextInt(4) gives 0 to 3, so the hour is 12 to 15; the milliseconds keep the current
        // value.
        calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(4) + 12);
        calendar.set(Calendar.MINUTE, new Random().nextInt(60));
        calendar.set(Calendar.SECOND, new Random().nextInt(60));

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
