/*
 * Route action for optimize/memory without directrun=true; it runs only when the directrun route
 * listed before it does not match. It selects the optimize tab, shows a plain OptimizeFragment and
 * reports entry_point/<referrer>/memory_optimize.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class MemoryOptimizeAction implements Runnable {
    final RouteTable router;
    final OptimizeTabNavigator optimizeNavigator;
    final TouchSender tracker;
    final String referrer;

    MemoryOptimizeAction(RouteTable router, OptimizeTabNavigator optimizeNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.optimizeNavigator = optimizeNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        optimizeNavigator.showOptimizeTab();
        tracker.touch("entry_point/" + referrer + "/memory_optimize");
    }
}
