/*
 * Forwards each received broadcast to WhileChargingService by copying the intent, action and
 * extras included, and retargeting it, so the service sees the battery data in onStartCommand.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChargingServiceStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClass(context, WhileChargingService.class);
        context.startService(service);
    }
}
