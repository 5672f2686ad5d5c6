/*
 * Posts a notification that nudges the user either to create a shortcut for the game optimizer or
 * to use it. scheduleInductionAlarm sets a one-shot alarm ten minutes ahead that broadcasts to
 * GameOptimizeInductionReceiver, unless a notification was already shown. maybeNotify skips when
 * the cached game count is 0. Otherwise it picks the type from the last-use date and launch source
 * stored in preferences, and showing the notification records showed_induction so later scheduling
 * stops.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class InductionNotifier {
	private Context context;
	private SharedPreferences prefs;
	/**
	 * yyyyMMdd strings are fixed-width digits, so comparing them as text orders them the same way
	 * as the dates.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
			Locale.JAPAN);
	
	public InductionNotifier(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("game_optimize_tendency_to_use", Context.MODE_PRIVATE);
	}
	
	public void maybeNotify() {
		// 対象ゲームがなければ通知しない
		SharedPreferences appCountPrefs = context.getSharedPreferences("game_app_num",
				Context.MODE_PRIVATE);
		int cachedGameNum = appCountPrefs.getInt("cached_game_num", 0);
		// A missing key also reads as 0, so nothing is posted before a game count has been cached.
		if (cachedGameNum == 0) {
			return;
		}
		
		InductionType type = decideInductionType();
		showNotification(type);
	}

	private InductionType decideInductionType() {
		String latest = prefs.getString("pref_key_when_use_recent",
				null);
		String referer = prefs.getString("pref_key_where_start_from_recent",
				null);
		// 過去3日以内にショートカットから起動
		boolean recentlyStartedFromShortcut =
				latest != null && formatDate(3).compareTo(latest) < 0 && "from_shortcut".equals(referer);
		// A shortcut launch after the date three days back gives NONE; a shortcut launch before
		// that, or with no recorded date, gives USE; any other or missing source gives SHORTCUT.
		if (recentlyStartedFromShortcut) {
			return InductionType.NONE;
		} else if ("from_shortcut".equals(referer)) {
			return InductionType.USE;
		} else {
			return InductionType.SHORTCUT;
		}
	}
	
	public void scheduleInductionAlarm() {
		if (prefs.getBoolean("showed_induction", false)) {
			return;
		}
		Intent i = new Intent(context, GameOptimizeInductionReceiver.class);
		// A fixed request code with flags 0 yields the same PendingIntent on each call, so
		// AlarmManager.set replaces a pending alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(context, 1175035158, i, 0);
		// 10 * 60 * 1000 = 600000 ms, ten minutes from now; RTC fires on wall-clock time without
		// waking a sleeping device.
		long triggerAt = System.currentTimeMillis() + 10 * 60 * 1000;
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC,  triggerAt, pi);
	}
	
	private void showNotification(InductionType type) {
		Resources res = context.getResources();
		String tickerText = "";
		String title = "";
		String message = "";
		String referrer = "";
		
		switch (type) {
		case SHORTCUT:
			tickerText = res.getString(R.string.game_optimize_shortcut_induction_ticker);
			title = res.getString(R.string.game_optimize_shortcut_induction_title);
			message = res.getString(R.string.game_optimize_shortcut_induction_message);
			referrer = "from_notification_induction_add_shortcut";
			break;
		case USE:
			tickerText = res.getString(R.string.game_optimize_use_induction_ticker);
			title = res.getString(R.string.game_optimize_use_induction_title);
			message = res.getString(R.string.game_optimize_use_induction_message);
			referrer = "from_notification_induction";
			break;
		// NONE returns before anything is posted, so showed_induction stays false and a later
		// alarm can still be scheduled.
		default:
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://game_optimize"));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent_key_referrer", referrer);
		
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 4, so a tap
		// carries this notification's referrer extra.
		PendingIntent pending = PendingIntent.getActivity(context,
				4, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(tickerText)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setLargeIcon(new AppIconBuilder(context).build())
				.setSmallIcon(R.drawable.appicon_notification);
		Notification notification = builder.build();
		
		NotificationManager nm =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the fixed id 301, a new post replaces an earlier one instead of stacking beside it.
		nm.notify(301, notification);

		new TouchSender(context).touch("gameoptimize/induction/notification/show/" + type.toString());
		
		// apply writes the flag asynchronously; from then on scheduleInductionAlarm returns early.
		prefs.edit().putBoolean("showed_induction", true).apply();
	}
	
	/**
	 * Returns today minus the given number of days as a yyyyMMdd string; 3 gives the date three
	 * days back.
	 */
	private String formatDate(int subtractedDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -subtractedDays);
		return dateFormat.format(calendar.getTime());
	}
}
