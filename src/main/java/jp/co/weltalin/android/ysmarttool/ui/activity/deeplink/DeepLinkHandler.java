/*
 * Entry point for yjsmarttool links. It checks the scheme and fills in a referrer. It then builds
 * a RouteTable bound to both tab navigators and a TouchSender, and runs the first matching route's
 * action.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;

/**
 * Top level class that accepts URIs and routes calls appropriately
 */
public class DeepLinkHandler {
    OptimizeTabNavigator optimizeNavigator;
    BatteryTabNavigator batteryNavigator;
    TouchSender tracker;
    public DeepLinkHandler(YStHomeActivity activity) {
        optimizeNavigator = new OptimizeTabNavigator(activity);
        batteryNavigator = new BatteryTabNavigator(activity);
        tracker = new TouchSender(activity);
    }

    public boolean handleUri(Uri u) {
        if (u == null || !"yjsmarttool".equals(u.getScheme())) {
            return false;
        }

        String referrer = u.getQueryParameter("referrer");
        // A missing or empty referrer query becomes "no_referrer", so a link with host battery and
        // path /motto reports entry_point/no_referrer/battery_save_motto.
        if (referrer == null || referrer.length() == 0) {
            referrer = "no_referrer";
        }

        // The table is rebuilt on every call because each action captures this link's referrer.
        RouteTable table = new RouteTable(batteryNavigator, optimizeNavigator, tracker, referrer);
        if (table.matches(u)) {
            Runnable r = table.findAction(u);
            r.run();
            return true;
        }
        return false;
    }
}
