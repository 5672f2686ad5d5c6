/*
 * Shows a reminder notification for a user inactive for the number of days carried in the
 * interval_key extra, unless notifications are turned off in settings. The day count selects the
 * title, text and ticker string resources by name, e.g. 3 looks up notification_title_inactive_3,
 * and also goes into the home activity's route extra and the TouchSender path. Tapping opens the
 * home activity and removes the notification.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;

public class YStLocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//ユーザの通知設定
		boolean enabled = AppPreferences.getInstance()
				.getBooleanOrDefault(context, "settings_notification", true);

		if (enabled && intent != null) {

			int inactiveDays = intent.getIntExtra("interval_key", 0);

			// Zero is the default when the extra is missing, so an intent without a day count
			// shows nothing.
			if (inactiveDays == 0) {
				return;
			}

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			final Intent nIntent = new Intent(context, YStHomeActivity.class);
			nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nIntent.putExtra("route", String.format("local_notification/inactive_user/%ddays", inactiveDays));
			// Request code 2000 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so
			// the tap carries this day count's route rather than an older extra.
			final PendingIntent notificationContentIntent = PendingIntent.getActivity(context, 2000, nIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			Resources res = context.getResources();
			String packageName = context.getPackageName();
			// getIdentifier returns 0 when no resource has that name, and getString then throws,
			// so every day count sent here needs all three strings.
			String title = context.getString(res.getIdentifier("notification_title_inactive_" + inactiveDays, "string", packageName));
			String message = context.getString(res.getIdentifier("notification_text_inactive_" + inactiveDays, "string", packageName));
			String ticker = context.getString(res.getIdentifier("notification_ticker_inactive_" + inactiveDays, "string", packageName));

			final Notification notification = new NotificationCompat.Builder(context)
					.setContentTitle(title)
					.setContentText(message)
					.setTicker(ticker)
					.setContentIntent(notificationContentIntent)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.appicon_notification)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon))
					.setWhen(System.currentTimeMillis())
					.build();

			// Fixed id 3: a later reminder replaces one still shown.
			nm.notify(3
					, notification);

			final String fw = String.format("local_notification/inactive_user/%ddays/show", inactiveDays);
			new TouchSender(context).touch(fw);
		}
	}
}
