/*
 * On a low-battery broadcast, hands off to AutoBatterySaveNotifier, which may offer auto battery
 * saving if it is switched off.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import debug.log.DebugLog;

public class YStLowBatteryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.debug("onReceive battery low");
        AutoBatterySaveNotifier notifier = new AutoBatterySaveNotifier(context);
        notifier.onBatteryLow();
	}
}
