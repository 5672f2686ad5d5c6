/*
 * Decides whether to post the optimize notification after a memory check. requestOptimizeState
 * loads memory info; OptimizeCallback then calls notifyOptimize with the available-memory
 * percentage. The notification appears only when the user setting allows it, ten hours have passed
 * since the last one, and QuickToolSettings maps the percentage to a non-zero state. Tapping it
 * opens the onetap_optimize deep link with that state; posting also logs an impression and records
 * the time.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Calendar;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfoLoader;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * バックグラウンドタスクの状態を示すNotificationを発行する。
 */
public class OptimizeNotifier {
	/**
	 * Indexed by optimizeState - 1, so states 1 and 2 pick the normal and bad entries;
	 * ICON_RES_IDS follows the same order.
	 */
	public static final int[] TITLE_RES_IDS = {R.string.notification_optimize_title_normal, R.string.notification_optimize_title_bad};
	Context context;
	public static final int[] ICON_RES_IDS = {R.drawable.ic_notification_clean02, R.drawable.ic_notification_clean03};
	/**
	 * Ten hours, 36,000,000 ms, between two optimize notifications.
	 */
	private final long intervalMs = AlarmManager.INTERVAL_HOUR * 10;

	public OptimizeNotifier(Context context) {
		this.context = context;
	}

	/**
	 * バックグラウンドタスクの状態を取得する。
	 */
	void requestOptimizeState() {
		new MemoryInfoLoader(context).loadMemoryInfo(new OptimizeCallback(this));
	}

    /**
     * 最適化状態のNotificationを発行する。
     */
	final void notifyOptimize(int dayValue) {
		AppPreferences pref = AppPreferences.getInstance();
		// With nothing stored, notifications are enabled and the last time is 0, so the first
		// check passes because the duration spans the whole time since the epoch.
		boolean isEnabled = pref.getBooleanOrDefault(context, "settings_notification", true);
		long lastShownTime = pref.getLongOrDefault(context, "time_showed_optimize_notification", 0);
		// Math.abs also counts a clock moved backwards by ten hours or more as elapsed.
		long duration = Math.abs(lastShownTime - System.currentTimeMillis());
		if (isEnabled && (duration >= intervalMs)) {
			//通知する場合
			QuickToolSettings settings = new QuickToolSettings(context);
			int optimizeState = settings.optimizeStateForPercent(dayValue);
			// State 0 posts nothing and leaves the stored time unchanged, so the next alarm checks
			// again.
			if (optimizeState != 0) {
				Intent resultIntent = new Intent(Intent.ACTION_VIEW
						, Uri.parse("yjsmarttool://onetap_optimize"));
				// 最適化
				resultIntent.putExtra("param_gray_mode", true);
				resultIntent.putExtra("param_referrer", "optimize_notification");
				resultIntent.putExtra("param_optimize_state", optimizeState);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 6 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so
				// its extras carry the current state.
				PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 6, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(context.getText(TITLE_RES_IDS[optimizeState - 1]))
						.setContentIntent(resultPendingIntent).setContent(buildRemoteViews(optimizeState)).setAutoCancel(true)
						.setWhen(System.currentTimeMillis()).setPriority(2).setSmallIcon(R.drawable.appicon_notification);
				Notification notify = builder.build();
				NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nManager.notify(104, notify);
				trackImpression(optimizeState);
				// The time is saved only after posting, so the ten-hour gap counts from the last
				// notification shown.
				pref.setLong(context, "time_showed_optimize_notification", System.currentTimeMillis());

			}
		}
	}

	/**
	 * 独自のレイアウトを作る。
	 * @param optimizeState バックグラウンドタスク状態
	 * @return 独自にカスタマイズしたRemoteViews
	 */
	private RemoteViews buildRemoteViews(int optimizeState) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_optimize);
		rv.setTextViewText(R.id.notification_opt_title, context.getText(TITLE_RES_IDS[optimizeState - 1]));
		rv.setImageViewResource(R.id.notification_opt_icon, ICON_RES_IDS[optimizeState - 1]);

		return rv;
	}

	/**
	 * インプレッションを送信する。
	 * @param optmzState 最適化状態の記録
	 */
	private void trackImpression(int optmzState) {
		Calendar calendar = Calendar.getInstance();
		int currentTime = calendar.get(Calendar.HOUR_OF_DAY);
		TouchSender sender = new TouchSender(context);
		// Example: state 2 at 21:00 local time sends notification/optmz/imp/2/21; the hour runs
		// from 0 to 23.
		String name = "notification/optmz/imp/" + optmzState + "/" + currentTime;
		sender.touch(name);
	}

}
