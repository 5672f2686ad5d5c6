/*
 * Sets up the two repeating background jobs of the quick tool. It registers a QuickAlarmReceiver
 * and asks AlarmManager to fire an optimize broadcast every 15 minutes and a cache broadcast every
 * hour, both starting now. The receiver turns each broadcast into a memory check or a cache scan.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

/**
 * アラームをスケジューリングする。
 */
public class AlarmScheduler {
	private static long OPTIMIZE_INTERVAL = DateUtils.MINUTE_IN_MILLIS * 15;
	private static long CACHE_INTERVAL = DateUtils.HOUR_IN_MILLIS;
	private Context context;
	private QuickAlarmReceiver receiver;
	AlarmManager alarmManager;

	public AlarmScheduler(Context context) {
		receiver = new QuickAlarmReceiver();
		this.context = context.getApplicationContext();
		alarmManager = (AlarmManager) this.context.getSystemService("alarm");
	}

	/** 登録 */
	public void schedule() {
		receiver.register(context);
		// RTC uses wall-clock time and does not wake a sleeping device; a second schedule call
		// with an equal PendingIntent replaces this alarm instead of adding another.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
				, OPTIMIZE_INTERVAL, buildOptimizeIntent());
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
				, CACHE_INTERVAL, buildCacheIntent());
	}

	/** 最適化PendingIntent */
	private PendingIntent buildOptimizeIntent() {
		Intent intent = new Intent(context, QuickAlarmReceiver.class);
		intent.setAction("action_optimize_alarm");
		return PendingIntent.getBroadcast(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** キャッシュPendingIntent */
	private PendingIntent buildCacheIntent() {
		Intent intent = new Intent(context, QuickAlarmReceiver.class);
		intent.setAction("action_cache_alarm");
		return PendingIntent.getBroadcast(context, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
