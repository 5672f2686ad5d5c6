/*
 * Route action for launch=opt. It performs the same steps and sends the same report path,
 * entry_point/<referrer>/memory_optimize, as the optimize/memory route without directrun, so the
 * reports cannot tell the two apart.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class MemoryOptimizeEntryAction implements Runnable {
    final RouteTable router;
    final OptimizeTabNavigator optimizeNavigator;
    final TouchSender tracker;
    final String referrer;

    MemoryOptimizeEntryAction(RouteTable router, OptimizeTabNavigator optimizeNavigator, TouchSender tracker, String referrer) {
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
