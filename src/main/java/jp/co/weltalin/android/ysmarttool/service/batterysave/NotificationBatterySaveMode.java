/*
 * Implements the battery-save mode that keeps the service running with a status bar notification.
 * It refreshes a remaining-time notification from the estimator and toggles sync and Wi-Fi on
 * power and screen events according to preferences. On low battery it either applies saving or
 * offers to. State passes through AppPreferences keys shared with the base class, notably
 * previous_wifi_enabled, which onStart writes before turning Wi-Fi off and onScreenLock reads.
 * updateBatteryNotification picks an icon, postRemainingNotification picks one of three display
 * paths, and stopNotification removes the foreground notification and the night filter.
 */
package jp.co.weltalin.android.ysmarttool.service.batterysave;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.NotificationIconStyle;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;
import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;

class NotificationBatterySaveMode extends BatterySaveMode {

	public NotificationBatterySaveMode(Context context,
			AppPreferences settings, DeviceSettings deviceSettings, Service service) {
		super(settings, deviceSettings, context, service);
	}

	/**
	 * When screen-lock Wi-Fi handling is enabled and Wi-Fi was on at start, this turns Wi-Fi back
	 * on. If that call reports failure, it posts a notification leading to the system Wi-Fi
	 * settings and clears the preference through the AppPreferences singleton.
	 */
	@Override
	public void onScreenLock() {
		boolean wifiOffFlag = settings.getBoolean(context, "wifi_off_when_screen_lock");
		boolean previousWifiFlag = settings.getBoolean(context, "previous_wifi_enabled");
		if(wifiOffFlag && previousWifiFlag) {
			boolean isSuccess = deviceSettings.setWifiEnabled2(context, true);
			if (isSuccess == false) {
				Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
				NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new NotificationCompat.Builder(context)
				            .setContentText(context.getString(R.string.wifi_change_error_message))
				            .setTicker(context.getString(R.string.wifi_change_error_title))
				            .setContentTitle(context.getString(R.string.wifi_change_error_title))
				            .setSmallIcon(R.drawable.appicon_notification)
				            .setContentIntent(contentIntent)
				            .build();
				// Using this object's hashCode as the id means a repeated failure from the same
				// mode replaces the earlier error notification instead of adding another.
				manager.notify(hashCode(), notification);
				AppPreferences.getInstance().setBoolean(context, "wifi_off_when_screen_lock", false);
			}
		}
	}

	/**
	 * The Wi-Fi state is saved before Wi-Fi may be switched off below, so previous_wifi_enabled
	 * holds the state the user had. Process cleanup runs on a separate thread, so this callback
	 * returns without waiting for the task's one-second delay.
	 */
	@Override
	public void onStart() {
		savePreviousWifiState();
		savePreviousNetworkState();

		final Thread thread = new Thread(new KillProcessTask(this));
		thread.start();

		boolean wifiOffFlag = settings.getBoolean(context, "wifi_off_when_screen_lock");
		boolean previousWifiFlag = settings.getBoolean(context, "previous_wifi_enabled");
		if(wifiOffFlag && previousWifiFlag) {
			deviceSettings.setWifiEnabled2(context, false);
		}
	}

    /**
     * Enabling counts as on; disabled, disabling and unknown count as off. Any other value leaves
     * the stored flag unchanged.
     */
    private void savePreviousWifiState(){
        switch (deviceSettings.getWifiState2(context)) {
            case WifiManager.WIFI_STATE_ENABLED:
            case WifiManager.WIFI_STATE_ENABLING:
                settings.setBoolean(context, "previous_wifi_enabled", true);
                break;

            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_UNKNOWN:
                settings.setBoolean(context, "previous_wifi_enabled", false);
                break;
        }
    }

    private void savePreviousNetworkState() {
        boolean networkAvailable = deviceSettings.isNetworkConnected(context);
        settings.setBoolean(context, "previous_network_enabled", networkAvailable);
    }

	/**
	 * With sync_only_battery_charge set, sync follows the charger: on when power connects and off
	 * when it disconnects. Otherwise neither callback touches sync.
	 */
	@Override
	public void onPowerConnected() {
		if (settings.getBoolean(context, "sync_only_battery_charge")) {
			deviceSettings.setMasterSyncEnabled(true);
		}
	}

	@Override
	public void onPowerDisconnected() {
		if (settings.getBoolean(context, "sync_only_battery_charge")) {
			deviceSettings.setMasterSyncEnabled(false);
		}
	}

	/**
	 * Refreshes the notification only when the level differs from the stored one; the default -1
	 * makes the first event with no stored level always refresh. Example: with 57 stored, a new
	 * level of 57 does nothing, while 56 refreshes and stores 56.
	 */
	@Override
	public void onBatteryChanged(Intent intent) {
		BatteryStatus batteryStatus = new BatteryStatus(intent);
		SharedPreferences pref = context.getSharedPreferences("pref_ysmarttool_settings", Context.MODE_PRIVATE);
		int prevBatteryLevel = pref.getInt("prev_battery_level", -1);
		if (prevBatteryLevel != batteryStatus.getLevel()) {
			updateBatteryNotification();
			pref.edit().putInt("prev_battery_level", batteryStatus.getLevel()).apply();
		}

	}

	/**
	 * Any action string refreshes the notification; the value is not inspected.
	 */
	@Override
	public void onAction(String action) {
		updateBatteryNotification();
	}

	/**
	 * Turns the estimate into hours and minutes, capped at 99 hours, then picks an icon from the
	 * configured style. Example: 5,430,000 ms is 90 minutes, giving hour 1 and minute 30, while
	 * 360,000,000 ms is 100 hours and is shown as 99.
	 */
	private void updateBatteryNotification() {
		QuickToolSettings settings = new QuickToolSettings(context);
		if (!settings.isQuickToolOn()) {
			stopNotification();
			return;
		}
		RemainTimeEstimator estimator = RemainTimeEstimator.getInstance(context.getApplicationContext());
		long remainTimeMillSec = estimator.getEstimate();
		int hour = (int)(remainTimeMillSec/1000/60/60);
		if ((int)(remainTimeMillSec/1000/60/60) >= 100) hour = 99;
		int minute = (int)(remainTimeMillSec/1000/60%60);
		NotificationIconStyle iconStyle = settings.getNotificationIconStyle();
		if(NotificationIconStyle.REMAIN_PERCENT.equals(iconStyle)){
			BatteryStatus batteryStatus = DeviceSettings.getInstance().getBatteryStatus(context);

    		// Looks up a drawable named noti_bat_ plus the percent at runtime. getIdentifier
    		// returns 0 when no such drawable exists, and that case falls back to noti_bat_0.
    		int resId = context.getResources().getIdentifier(
    				"noti_bat_" + batteryStatus.getPercent(), "drawable", context.getPackageName());
    		if(resId == 0) resId = R.drawable.noti_bat_0;
    		postRemainingNotification(resId, hour, minute);

    	} else {
    		// Maps drain speed to red for fast, yellow for normal and green for slow. Any other
    		// level, including null, removes the notification.
    		String speedLevel = estimator.getSpeedLevel();
    		if ("fast".equals(speedLevel)) {
    			postRemainingNotification(R.drawable.not_status_icn_red, hour, minute);
    		} else if ("normal".equals(speedLevel)) {
    			postRemainingNotification(R.drawable.not_status_icn_yellow, hour, minute);
    		} else if ("slow".equals(speedLevel)) {
    			postRemainingNotification(R.drawable.not_status_icn_green, hour, minute);
    		} else {
    			stopNotification();
    		}
		}
	}

	/**
	 * Below API 11 a plain foreground notification is used. Otherwise any notification type other
	 * than 2 is handed to the quick tool manager, and type 2 builds the custom remote view here.
	 * Only the two local paths remove the night filter before posting.
	 */
	private void postRemainingNotification(int iconRes, int hour, int minute) {
		QuickToolSettings settings = new QuickToolSettings(context);
        final int notificationType = settings.getNotificationType();
        if (android.os.Build.VERSION.SDK_INT < 11) {
        	this.quickToolManager.removeNightFilter();
            showForegroundNotification(iconRes, hour, minute);
        } else if (notificationType != 2) {
        	quickToolManager.showNotification(this.service, iconRes, hour, minute, context);
        } else {
        	this.quickToolManager.removeNightFilter();
            showRemoteNotification(iconRes, hour, minute);
        }
	}

    /**
     * Shows a foreground notification with id 200 whose tap opens memory optimization through the
     * app's URI scheme. Calling again with the same id replaces the earlier notification.
     */
    public void showForegroundNotification(int iconRes, int hour, int minute) {
        Intent memoryOptimizeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("yjsmarttool://optimize/memory?referrer=notification_remain_time"));
        PendingIntent memoryOptimizePending = PendingIntent.getActivity(context,
                0, memoryOptimizeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(memoryOptimizePending);
        builder.setSmallIcon(iconRes);
        builder.setOngoing(true);
        builder.setContentText(context.getString(R.string.notification_content, hour, minute));
        builder.setContentTitle(context.getString(R.string.app_name));
        final Notification notification = builder.build();
        service.startForeground(200, notification);
    }

    /**
     * Builds the notification body from a custom layout whose action button starts one-tap
     * optimization, while tapping elsewhere opens memory optimization. Both pending intents use
     * request code 0 but differ in their data URI, so they stay separate. FLAG_CANCEL_CURRENT
     * makes the button always carry freshly built extras.
     */
    public void showRemoteNotification(int iconRes, int hour, int minute) {
        Intent memoryOptimizeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("yjsmarttool://onetap_optimize"));
        memoryOptimizeIntent.putExtra("param_gray_mode", true);
        memoryOptimizeIntent.putExtra("param_referrer",
                "notification");
        PendingIntent memoryOptimizePending = PendingIntent.getActivity(context,
                0, memoryOptimizeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_remaining_battery);
        remoteView.setImageViewResource(R.id.ImageBatteryRemainingInfo, iconRes);
        remoteView.setTextViewText(R.id.TitleBatteryRemainingInfo,
                context.getString(R.string.notification_battery_remain_title));
        remoteView.setTextViewText(R.id.TextBatteryRemainingInfo,
                context.getString(R.string.notification_content, hour, minute));
        remoteView.setOnClickPendingIntent(R.id.BtnAction, memoryOptimizePending);
        remoteView.setInt(R.id.LayoutStatusbarBatteryRemainingInfo, "setBackgroundColor", context.getResources().getColor(R.color.notification_item_background_color));

        Intent memoryOptimizeIntent2 = new Intent(Intent.ACTION_VIEW,
                Uri.parse("yjsmarttool://optimize/memory?referrer=notification_remain_time"));
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(iconRes);
        builder.setOngoing(true);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, memoryOptimizeIntent2, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification preHcNotification = builder.build();
        // Assigning contentView directly swaps the builder's standard layout for the custom one.
        preHcNotification.contentView = remoteView;

        service.startForeground(200, preHcNotification);
    }

	/**
	 * Removes the foreground notification and the night filter together.
	 */
	private void stopNotification() {
    	this.quickToolManager.removeNightFilter();
        service.stopForeground(true);
	}

	@Override
	public void onLowBattery() {
		checkLowBattery();
	}

	private void checkLowBattery() {
		// Same default as the auto-save settings screen, which shows the option on until it is changed.
		boolean batterySaveWhenLow = settings.getBooleanOrDefault(context, "auto_battery_save_when_battery_low", true);
		if (batterySaveWhenLow) {
			applyBatterySave();
			showBatterySaveNotification(true);
		} else {
			showBatterySaveNotification(false);
		}
	}

	/**
	 * Returns without showing anything when notifications are turned off in settings or none of
	 * the four saving options is enabled. After saving was applied (isOpen true), the button sends
	 * cancel_battery_save to the service; otherwise it offers start_battery_save.
	 */
	private void showBatterySaveNotification(boolean isOpen) {
		boolean flag = AppPreferences.getInstance().getBooleanOrDefault(context
				, "settings_notification", true);

		if (!flag) return;

	    boolean autoBatterySaveWifiOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_wifi_off", false);
        boolean autoBatterySaveSyncOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_sync_off", true);
        boolean autoBatterySaveBluetoothOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_bluetooth_off", true);
        boolean autoBatterySaveSoundOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_sound_off", false);

        if (!(autoBatterySaveBluetoothOff || autoBatterySaveSoundOff || autoBatterySaveSyncOff || autoBatterySaveWifiOff)) {
        	return;
        }

		int batterySaveOn = R.string.notification_action_description_start_battery_save;
		int actionStart = R.string.yes;
		String serviceCommand = "start_battery_save";

		if (isOpen) {
			batterySaveOn = R.string.notification_action_description_cancel_battery_save;
			actionStart = R.string.cancel_auto_mode;
			serviceCommand = "cancel_battery_save";
		}

		Intent intent = new Intent(context, YStBatterySaveService.class);
		intent.setAction(serviceCommand);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

		final RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.notification_auto_battery_save);
		remoteView.setTextViewText(R.id.TextBatterySaveInfo, context.getString(batterySaveOn));

		// Pre-3.0 devices get black text, and later ones get a background colour on the layout.
		if(android.os.Build.VERSION.SDK_INT < 11) { // 2.x Only
			remoteView.setTextColor(R.id.TextBatterySaveInfo, 0xff000000);
		} else { // 3.0 later
			remoteView.setInt(R.id.LayoutStatusbarAutoBatterySave, "setBackgroundColor", context.getResources().getColor(R.color.notification_item_background_color));
		}
		remoteView.setTextViewText(R.id.BtnAction, context.getString(actionStart));
		remoteView.setOnClickPendingIntent(R.id.BtnAction, pendingIntent);

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.appicon_notification);
		builder.setContentText("");
		builder.setContentTitle("");

		// Below API 11, tapping the notification body runs the same service command as the button.
		// Later versions open the home activity with a route extra instead.
		if(android.os.Build.VERSION.SDK_INT < 11) {
			builder.setContentIntent(pendingIntent);
		} else {
		    Intent i = new Intent(context, YStHomeActivity.class);
            i.putExtra("route", "notification/battery_20percent_notification");
			builder.setContentIntent(PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		final Notification notification = builder.build();
		notification.contentView = remoteView;
		// Uses id 100, distinct from the 200 used for the remaining-time notification, then
		// records a show event through TouchSender.
		service.startForeground(100, notification);

		TouchSender touchSender = new TouchSender(context);
        touchSender.touch("entry_point/notification/battery_20percent_notification/show");
	}

	/**
	 * checkLowBattery relies on this order: the remaining-time notification is stopped here, and
	 * only afterwards does it post the battery-save notification.
	 */
	@Override
	public void applyBatterySave() {
		super.applyBatterySave();
		stopNotification();
	}

	@Override
	public void restoreBatterySettings() {
		super.restoreBatterySettings();
		stopNotification();
	}

	/**
	 * Refreshes the notification the same way any action does; onAction ignores the string.
	 */
	@Override
	public void onStop() {
		onAction("slow");
	}
}
