/*
 * Implements the mode used when neither automatic battery saving nor the quick tool is on.
 * Battery, power and screen events are ignored, and both an action and a stop request end the
 * battery-save service.
 */
package jp.co.weltalin.android.ysmarttool.service.batterysave;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;

class StopServiceMode extends BatterySaveMode {
	public StopServiceMode(Context context,
			AppPreferences settings, DeviceSettings deviceSettings, Service service) {
		super(settings, deviceSettings, context, service);
	}

	@Override
	public void onScreenLock() {}

	@Override
	public void onStart() {}

	@Override
	public void onPowerDisconnected() {}

	@Override
	public void onPowerConnected() {}

	/**
	 * Drops the foreground notification and the night filter before asking the system to stop the
	 * service.
	 */
	@Override
	public void onAction(String action) {
		service.stopForeground(true);
		quickToolManager.removeNightFilter();
        context.stopService(new Intent(context, YStBatterySaveService.class));
	}

	@Override
	public void onBatteryChanged(Intent intent) {}

	@Override
	public void onLowBattery() {}

	/**
	 * Unlike onAction, this only stops the service and leaves the notification and night filter
	 * untouched.
	 */
	@Override
	public void onStop() {
        context.stopService(new Intent(context, YStBatterySaveService.class));
	}

}
