/*
 * Background service that runs after the package is replaced. For each intent it either shows the
 * update notification at once, or asks UpdateChecker to decide, passing a PackageReplacedListener
 * that calls back into showDebugNotification. Intents are handled one at a time on the
 * IntentService worker thread, so the check and its preference writes stay off the main thread.
 */
package jp.co.weltalin.android.ysmarttool.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager;

public class PackageReplacedNotificationIntentService extends IntentService {

    public PackageReplacedNotificationIntentService() {
        // The name passed to super labels the worker thread.
        super(PackageReplacedNotificationIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without this extra defaults to false and goes through the update check.
        boolean showDebugNotification = intent.getBooleanExtra("debug_notification", false);
        if (showDebugNotification) {
            showDebugNotification();
        } else {
            UpdateChecker checker = new UpdateChecker(PreferenceManager.getDefaultSharedPreferences(this));
            checker.checkUpdate(this, TutorialManager.getInstance(), new PackageReplacedListener(this));
        }
    }

    final void showDebugNotification() {
        Intent notificationIntent = new Intent(this, YStHomeActivity.class);
        notificationIntent.putExtra("route", "update_notification");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // activity intent, so a tap opens the home screen with the current route extra.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.notification_title_package_replaced))
                .setContentText(getString(R.string.notification_text_package_replaced))
                .setTicker(getString(R.string.notification_ticker_package_replaced))
                .setContentIntent(pendingNotificationIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.appicon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.appicon))
                .setWhen(Long.MIN_VALUE)
                .setWhen(System.currentTimeMillis())
                .build();
        NotificationManager notifyMan = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The fixed id 2 makes a repeated call replace the shown notification instead of adding
        // another.
        notifyMan.notify(2, notification);

        new TouchSender(this).touch("update_notification/show");
    }
}
