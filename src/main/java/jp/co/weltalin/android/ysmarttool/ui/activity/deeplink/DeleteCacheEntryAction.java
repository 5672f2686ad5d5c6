/*
 * Route action for optimize/cache. It shows the optimize tab in its alternate segment, clicks the
 * delete-cache button and clears the activity intent. It then reports
 * entry_point/<referrer>/delete_cache.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class DeleteCacheEntryAction implements Runnable {
    final RouteTable router;
    final OptimizeTabNavigator optimizeNavigator;
    final TouchSender tracker;
    final String referrer;
    DeleteCacheEntryAction(RouteTable router, OptimizeTabNavigator optimizeNavigator, TouchSender tracker, String referrer) {
        this.router = router;
        this.optimizeNavigator = optimizeNavigator;
        this.tracker = tracker;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        optimizeNavigator.openDeleteCache();
        tracker.touch("entry_point/" + referrer + "/delete_cache");
    }
}
