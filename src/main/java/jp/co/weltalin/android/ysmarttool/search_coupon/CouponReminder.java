/*
 * Schedules, shows, cancels and acts on the backup reminder notification. scheduleReminders sets
 * two alarms to SearchCouponReceiver. The one at the period start leads to
 * showReminderNotification. The one at the end carries the cancel flag and leads to
 * cancelNotification. The instance itself travels as a serializable extra and has no fields, so
 * only its type matters to receivers. The notification opens the home activity with the same
 * extra, which CouponManager.handleCouponIntent turns into openBackupScreen.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.Serializable;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.partner.browser.detect.BrowserInstallChecker;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;

public class CouponReminder implements Serializable {
    public void scheduleReminders(Context context, CouponPeriod period) {
        scheduleNotificationAtStart(context, period);
        scheduleNotificationAtEnd(context, period);
    }
    private void scheduleNotificationAtStart(Context context, CouponPeriod period) {
        Intent intent = new Intent(context, SearchCouponReceiver.class);
        intent.putExtra(COUPON_IDENTIFIER,this);
        // The two alarm intents differ only in extras, and extras do not distinguish
        // PendingIntents. The distinct request codes are what keep the start and end alarms from
        // sharing one PendingIntent. Flag 0 returns an existing matching PendingIntent unchanged.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1438288651, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the broadcast arrives when the device is next awake
        // after the start time.
        alarmManager.set(AlarmManager.RTC, period.getStartTime(), pendingIntent);
    }

    private void scheduleNotificationAtEnd(Context context, CouponPeriod period) {
        Intent intent = new Intent(context, SearchCouponReceiver.class);
        intent.putExtra(COUPON_IDENTIFIER, this);
        // This flag is what makes SearchCouponReceiver cancel the notification rather than show
        // it.
        intent.putExtra(CANCEL_NOTIFICATION_IDENTIFIER, true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1981348946, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, period.getEndTime(), pendingIntent);
    }

    public void showReminderNotification(Context context) {
        Intent intent = new Intent(context, YStHomeActivity.class);
        intent.putExtra(COUPON_IDENTIFIER, this);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,38882107,intent,0);
        String title = "大事な写真をバックアップしていますか？";
        String ticker = "大事な写真をバックアップしていますか？";
        String content = "大事な写真が無くなる前に";
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon))
                .setSmallIcon(R.drawable.appicon_notification)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1801009270 is shared with cancelNotification. The shown log is sent later by a
        // separate alarm rather than here.
        notificationManager.notify(1801009270, notification);
        SearchCouponLogReceiver.scheduleDefaultLog(context);
    }

    public void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1801009270);
    }

    public void openBackupScreen(Context context) {
        String uriAndroid = "yjsmarttool://optimize/backup?directrun=true&referrer=backup_shortcut_place";
        String scheme = Uri.parse(uriAndroid).getScheme();
        // For the fixed URI the parsed scheme equals SCHEME_ANDROID, so openAppBackup is taken.
        // Only an http scheme reaches openInBrowser, and any other scheme opens nothing.
        if (SCHEME_ANDROID.equals(scheme)) {
            openAppBackup(context);
        } else if (SCHEME_HTTP.equals(scheme)) {
            openInBrowser(context);
        }
    }
    private void openAppBackup(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://optimize/backup?directrun=true&referrer=backup_shortcut_place"));
        context.startActivity(intent);
        // The open is logged only after startActivity returns without throwing.
        new TouchSender(context).touch("search_coupon/backup/open");
    }

    private void openInBrowser(Context context) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("yjsmarttool://optimize/backup?directrun=true&referrer=backup_shortcut_place"));

        // ログ用
        String targetBrowserId = ANY_BROWSER_ID;
        // The intent is pinned to a fixed browser package only when a package manager is available
        // and the checker reports that package installed. Otherwise the system chooses a handler
        // and the log uses ANY_BROWSER_ID.
        BrowserInstallChecker checker = new BrowserInstallChecker();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null && checker.isInstalled(packageManager)) {
            intent.setPackage("jp.co.weltalin.android.ybrowser");
            targetBrowserId = YAHOO_BROWSER_ID;
        }
        context.startActivity(intent);
        // The log path ends with the browser id chosen above: either the generic id or the
        // browser-specific one.
        new TouchSender(context).touch("search_coupon/backup/open/" + targetBrowserId);
    }


    public static final String COUPON_IDENTIFIER = "search_coupon";
    public static final String CANCEL_NOTIFICATION_IDENTIFIER = "cancel_notification";
    private static final String ANY_BROWSER_ID = "some_browser";
    private static final String YAHOO_BROWSER_ID = "yahoo_browser";

    private static final String SCHEME_ANDROID = "yjsmarttool";
    private static final String SCHEME_HTTP = "http";
}
