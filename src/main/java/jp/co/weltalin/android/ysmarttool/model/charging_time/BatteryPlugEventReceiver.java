/*
 * Reacts to power connect and disconnect broadcasts: connecting starts WhileChargingService, and
 * disconnecting stops it and sends the "battery_plug/disconnected" tracking touch through
 * TouchSender.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class BatteryPlugEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or context ends handling before any service call.
        if (intent == null || context == null) return;

        Intent target = new Intent(context, WhileChargingService.class);
        String action = intent.getAction();

        // Any other action falls through with no effect.
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            context.startService(target);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            context.stopService(target);
            new TouchSender(context).touch("battery_plug/disconnected");
        }
    }
}
