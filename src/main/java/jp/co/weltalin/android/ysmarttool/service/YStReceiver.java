/*
 * Forwards every broadcast it receives, with its action and extras, to YStBatterySaveService as an
 * explicit start command, then reschedules the short-interval notification alarms when
 * NotificationAlarms.shouldRescheduleAlarms returns true for that intent.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.system.NotificationAlarms;

public class YStReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //放送受信のログ
        DebugLog.debug("onReceive" + intent.getAction());

        //受信したインテントをそのままサービスに渡す
        Intent serviceIntent = new Intent(intent);
        // The copy keeps the original action and extras; setClass only adds the target, so
        // onStartCommand matches on the same action.
        serviceIntent.setClass(context.getApplicationContext(), YStBatterySaveService.class);
        context.startService(serviceIntent);

        if (NotificationAlarms.shouldRescheduleAlarms(context, intent)) {
            NotificationAlarms.scheduleShortIntervalAlarms(context);
        }
    }
}
