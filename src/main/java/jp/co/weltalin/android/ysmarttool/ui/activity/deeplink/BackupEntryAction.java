/*
 * Route action for optimize/backup with directrun=true. It shows the optimize tab in its alternate
 * segment, clicks the backup button there, then reports entry_point/<referrer>/backup to
 * TouchSender.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class BackupEntryAction implements Runnable {
    final RouteTable router;
    final OptimizeTabNavigator optimizeNavigator;
    final TouchSender tracker;
    final String referrer;
    BackupEntryAction(RouteTable router, OptimizeTabNavigator optimizeNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.optimizeNavigator = optimizeNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        optimizeNavigator.openBackup();
        tracker.touch("entry_point/" + referrer + "/backup");
    }
}
