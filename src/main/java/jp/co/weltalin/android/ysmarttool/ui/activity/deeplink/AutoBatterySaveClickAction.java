/*
 * Route action for battery/auto with directrun=true. It opens the battery tab the way a
 * notification tap does, then reports the entry using the referrer taken from the link.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class AutoBatterySaveClickAction implements Runnable {
    final RouteTable router;
    final BatteryTabNavigator batteryNavigator;
    final TouchSender tracker;
    final String referrer;

    AutoBatterySaveClickAction(RouteTable router, BatteryTabNavigator batteryNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.batteryNavigator = batteryNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        batteryNavigator.openFromNotification();
        // For a referrer of "widget", the reported path is
        // entry_point/widget/auto_battery_save_on/click.
        tracker.touch("entry_point/" + referrer + "/auto_battery_save_on/click");
    }
}
