/*
 * Route action for optimize/memory with directrun=true. Through openFromButtonClick, it shows the
 * optimize tab and posts a simulated tap on ViewButtonClickArea. It then reports
 * entry_point/<referrer>/run_memory_optimize.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class RunMemoryOptimizeAction implements Runnable {
    final RouteTable router;
    final OptimizeTabNavigator optimizeNavigator;
    final TouchSender tracker;
    final String referrer;

    RunMemoryOptimizeAction(RouteTable router, OptimizeTabNavigator optimizeNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.optimizeNavigator = optimizeNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        optimizeNavigator.openFromButtonClick();
        tracker.touch("entry_point/" + referrer + "/run_memory_optimize");
    }
}
