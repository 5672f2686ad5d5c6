/*
 * Route action for optimize/storage. It shows the optimize tab with the alternate segment
 * argument, clicks nothing inside it, and reports entry_point/<referrer>/storage_optimize.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class StorageOptimizeAction implements Runnable {
    final RouteTable router;
    final OptimizeTabNavigator optimizeNavigator;
    final TouchSender tracker;
    final String referrer;

    StorageOptimizeAction(RouteTable router, OptimizeTabNavigator optimizeNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.optimizeNavigator = optimizeNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        optimizeNavigator.showOptimizeTabWithArgs();
        tracker.touch("entry_point/" + referrer + "/storage_optimize");
    }
}
