/*
 * Route action for the route registered with host and path "" and launch=bat. It taps the battery
 * tab through performClick, then reports entry_point/<referrer>/battery_save.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class BatterySaveEntryAction implements Runnable {
    final RouteTable router;
    final BatteryTabNavigator batteryNavigator;
    final TouchSender tracker;
    final String referrer;
    BatterySaveEntryAction(RouteTable router, BatteryTabNavigator batteryNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.batteryNavigator = batteryNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        batteryNavigator.openBatteryTab();
        tracker.touch("entry_point/" + referrer + "/battery_save");
    }
}
