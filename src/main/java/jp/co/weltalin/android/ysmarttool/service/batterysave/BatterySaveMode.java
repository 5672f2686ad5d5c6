/*
 * Defines the battery-saving behaviour that a battery-save service hands its events to, with a
 * factory that picks one of two concrete modes from stored preferences. Subclasses implement the
 * event callbacks. The shared applyBatterySave and restoreBatterySettings pair records the current
 * Bluetooth, ringer, sync and Wi-Fi state under "previous_*" keys and later reads those keys back.
 * Restore only has meaningful values once apply, or other code writing the same keys, has stored
 * them.
 */
package jp.co.weltalin.android.ysmarttool.service.batterysave;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import jp.co.weltalin.android.ysmarttool.memory.optimize.ProcessOptimizer;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

public abstract class BatterySaveMode {
	protected AppPreferences settings;
	protected DeviceSettings deviceSettings;
	protected Context context;
	protected ProcessOptimizer processManager;
	protected Service service;
	protected QuickToolManager quickToolManager;

	/**
	 * Picks the notification mode when either automatic battery saving or the quick tool is
	 * switched on. With both off it returns the stop-service mode, which ignores most events and
	 * stops the service on any action.
	 */
	public static BatterySaveMode create(
			AppPreferences settings, DeviceSettings deviceSettings, Context context, Service service) {
		boolean batterySaveAuto = settings.getBoolean(context, "auto_battery_save");
		QuickToolSettings settings2 = new QuickToolSettings(context);
		if (batterySaveAuto || settings2.isQuickToolOn()) {
			return new NotificationBatterySaveMode(context, settings, deviceSettings, service);
		} else {
			return new StopServiceMode(context, settings, deviceSettings, service);
		}
	}

	/**
	 * Stores the collaborators and builds a new ProcessOptimizer for each mode instance, while the
	 * quick tool manager comes from its getInstance accessor.
	 */
	public BatterySaveMode(AppPreferences settings, DeviceSettings deviceSettings, Context context, Service service) {
		this.settings = settings;
		this.deviceSettings = deviceSettings;
		this.context = context;
		this.processManager = new ProcessOptimizer(context);
		this.service = service;
		this.quickToolManager = QuickToolManager.getInstance(this.context);
	}

	public abstract void onAction(String action);
	public abstract void onLowBattery();
	public abstract void onBatteryChanged(Intent intent);
	public abstract void onPowerConnected();
	public abstract void onPowerDisconnected();
	public abstract void onScreenLock();
	public abstract void onStart();
	public abstract void onStop();

	/**
	 * Saves the current state first and only then switches features off, so the stored values
	 * describe the device before saving began. Wi-Fi counts as on while enabling as well as when
	 * enabled. Sound counts as on only in normal ringer mode, so vibrate and silent are both saved
	 * as off.
	 */
	public void applyBatterySave() {
		boolean previousBtState = deviceSettings.isBluetoothEnabled();
		boolean previousSoundState = (AudioManager.RINGER_MODE_NORMAL == deviceSettings.getRingerMode2(context));
		boolean previousSyncState = deviceSettings.isMasterSyncEnabled();
        int wifiState = deviceSettings.getWifiState2(context);
        boolean previousWifiState = (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING);

		settings.setBoolean(context, "previous_bluetooth_enabled", previousBtState);
		settings.setBoolean(context, "previous_sound_enabled", previousSoundState);
		settings.setBoolean(context, "previous_sync_enabled", previousSyncState);
		settings.setBoolean(context, "previous_wifi_enabled", previousWifiState);

        // These defaults keep Wi-Fi and sound and switch off sync and Bluetooth. They match the
        // defaults read by showBatterySaveNotification in the notification mode, so changing one
        // side alone makes the offered notification disagree with what is applied.
        boolean autoBatterySaveWifiOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_wifi_off", false);
        boolean autoBatterySaveSyncOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_sync_off", true);
        boolean autoBatterySaveBluetoothOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_bluetooth_off", true);
        boolean autoBatterySaveSoundOff = settings.getBooleanOrDefault(context,
                "auto_battery_save_sound_off", false);
        if (autoBatterySaveWifiOff) {
            deviceSettings.setWifiEnabled2(context, false);
        }
        if (autoBatterySaveSyncOff) {
            deviceSettings.setMasterSyncEnabled(false);
        }
        if (autoBatterySaveBluetoothOff) {
            deviceSettings.setBluetoothEnabled(false);
        }
        // Sound off here means vibrate rather than silent.
        if (autoBatterySaveSoundOff) {
            deviceSettings.setRingerMode2(context, AudioManager.RINGER_MODE_VIBRATE);
        }
	}

	/**
	 * Each feature ends up on if it was on before saving or is on now, so restoring never switches
	 * off something enabled in the meantime. Example: Bluetooth saved as false but switched on
	 * since gives false || true = true, and setBluetoothEnabled(true) is called. A feature is set
	 * off only when both values are false.
	 */
	public void restoreBatterySettings() {
		boolean enableBluetooth = settings.getBoolean(context, "previous_bluetooth_enabled")
				|| deviceSettings.isBluetoothEnabled();

		boolean soundOn = settings.getBoolean(context, "previous_sound_enabled")
				|| (AudioManager.RINGER_MODE_NORMAL == deviceSettings.getRingerMode2(context));
		boolean enableSound = true & soundOn;

		boolean enableSync = settings.getBoolean(context, "previous_sync_enabled")
				|| deviceSettings.isMasterSyncEnabled();
 		int wifiState = deviceSettings.getWifiState2(context);
		boolean enableWifi =
            (settings.getBoolean(context, "previous_wifi_enabled")
            || (wifiState == WifiManager.WIFI_STATE_ENABLED
                || wifiState == WifiManager.WIFI_STATE_ENABLING));
		deviceSettings.setBluetoothEnabled(enableBluetooth);
		// True maps back to normal ringer mode and false to vibrate, so a device that was silent
		// before saving ends up in vibrate.
		deviceSettings.setRingerMode2(context, enableSound ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_VIBRATE);
		deviceSettings.setMasterSyncEnabled(enableSync);
        deviceSettings.setWifiEnabled2(context, enableWifi);
	}

}
