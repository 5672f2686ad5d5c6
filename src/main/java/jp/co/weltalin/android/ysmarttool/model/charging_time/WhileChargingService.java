/*
 * Long-running service that turns every battery-change broadcast into a ChargeSession and hands it
 * to a single ChargeSessionTracker. onCreate registers a ChargingServiceStarter for
 * ACTION_BATTERY_CHANGED, which sends each broadcast back here through startService;
 * onStartCommand then builds and tracks the session, and onDestroy unregisters the receiver.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;

public class WhileChargingService extends Service {

    private BroadcastReceiver batteryReceiver;
    private ChargeSessionTracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // The tracker lives only as long as this service instance, so a restarted service begins
        // with a new baseline.
        tracker = new ChargeSessionTracker(this);

        batteryReceiver = new ChargingServiceStarter();

        IntentFilter batFilter = new IntentFilter();
        batFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, and other actions are ignored.
        if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            BatteryStatus status = new BatteryStatus(intent);
            ChargeSession currentSession = new ChargeSession(status);
            tracker.track(currentSession);
        }

        // This service will be restarted automatically after process killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(batteryReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
