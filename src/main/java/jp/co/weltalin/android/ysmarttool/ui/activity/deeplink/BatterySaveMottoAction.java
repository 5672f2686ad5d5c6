/*
 * Route action for battery/motto. Without clicking a tab, it marks the battery tab selected and
 * swaps in a BatteryFragment set to the DETAIL tab. It then reports
 * entry_point/<referrer>/battery_save_motto.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class BatterySaveMottoAction implements Runnable {
    final RouteTable router;
    final BatteryTabNavigator batteryNavigator;
    final TouchSender tracker;
    final String referrer;

    BatterySaveMottoAction(RouteTable router, BatteryTabNavigator batteryNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.batteryNavigator = batteryNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        batteryNavigator.showBatterySave();
        tracker.touch("entry_point/" + referrer + "/battery_save_motto");
    }
}
