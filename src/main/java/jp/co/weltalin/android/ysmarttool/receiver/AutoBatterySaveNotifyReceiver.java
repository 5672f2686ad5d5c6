/*
 * Posts a notification that opens the automatic battery-saving screen, unless the update check
 * reports a skipped update first. onReceive wraps checkUpdateAndNotify in an AutoBatterySaveTask.
 * The check is given a BatteryUpdateCallback that can set the shared updated flag. The method
 * reads that flag right after checkUpdate returns to decide whether to notify and log.
 */
package jp.co.weltalin.android.ysmarttool.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager;
import jp.co.weltalin.android.ysmarttool.update.UpdateChecker;

public class AutoBatterySaveNotifyReceiver extends BroadcastReceiver {

    /**
     * Written by BatteryUpdateCallback.onUpdateSkipped and read in checkUpdateAndNotify; reset to
     * false at the start of each check.
     */
    boolean updated = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            // Calling run() rather than start() executes the task on the current thread, so the
            // check and notification finish before onReceive returns.
            new Thread(new AutoBatterySaveTask(this,context)).run();
        }
    }

    final void checkUpdateAndNotify(Context context) {
        updated = false;
        UpdateChecker uc = new UpdateChecker(PreferenceManager.getDefaultSharedPreferences(context));
        uc.checkUpdate(context, TutorialManager.getInstance(), new BatteryUpdateCallback(this,context));
        // The flag suppresses the notification only if onUpdateSkipped was called before
        // checkUpdate returned.
        if (!updated) {
            String url = "yjsmarttool://battery/auto?referrer=omakase_request";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("route", "omakase_request");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_CANCEL_CURRENT with request code 1 replaces any earlier pending intent, so the
            // notification carries the extras set here.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 1, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // The later setWhen call overrides the earlier one, so the notification shows the
            // current time.
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(R.string.notification_title_package_replaced_auto_battery_save))
                    .setContentText(context.getString(R.string.notification_text_package_replaced_auto_battery_save))
                    .setTicker(context.getString(R.string.notification_ticker_package_replaced_auto_battery_save))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_notification_power_saving))
                    .setWhen(Long.MIN_VALUE)
                    .setWhen(System.currentTimeMillis())
                    .build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 105 makes a repeated notification replace the previous one instead of
            // stacking.
            manager.notify(105, notification);
            new TouchSender(context).touch("entry_point/omakase_request/show");
        }
    }
}
