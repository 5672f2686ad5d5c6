/*
 * Receiver that WidgetService registers for battery and configuration broadcasts. Each broadcast
 * first sends the active-type reports. A battery change then requests a number redraw, and a
 * configuration change restarts the service with an empty-action intent, which forces a full
 * rebuild.
 */
package jp.co.weltalin.android.ysmarttool.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WidgetBatteryReceiver extends BroadcastReceiver {
	final WidgetService service;
	
	WidgetBatteryReceiver(WidgetService service) {
		this.service = service;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	BaseWidgetProvider.sendActiveReports(context);
    	String action = intent.getAction();
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            WidgetService.requestNumberUpdate(context);
        } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            Intent i = new Intent(service.getApplicationContext(),
        			WidgetService.class);
            service.startService(i);
        }
    }

}
