/*
 * Ordered list of deep-link routes, each a RouteMatcher paired with a Runnable action built for
 * one referrer. matches and findAction both scan from the start and stop at the first matching
 * entry, so order decides which action runs when several entries match. DeepLinkHandler calls
 * matches, then findAction, then runs the result.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.net.Uri;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class RouteTable {
    private ArrayList<RouteEntry> routes = new ArrayList<RouteEntry>();

    public RouteTable(
        BatteryTabNavigator batteryTabs,
        OptimizeTabNavigator optimizeTabs,
        TouchSender tracker,
        String referrer
    ) {
        // These three routes match on the launch query parameter, with host and path both "".
        this.addRoute("", "", new String[]{"launch=bat"}, new BatterySaveEntryAction(this, batteryTabs, tracker, referrer));
        this.addRoute("", "", new String[]{"launch=sto"}, new StorageOptimizeEntryAction(this, optimizeTabs, tracker, referrer));
        this.addRoute("", "", new String[]{"launch=opt"}, new MemoryOptimizeEntryAction(this, optimizeTabs, tracker, referrer));


        // The directrun=true entry must stay above the entry with no query pairs. A battery/auto
        // link with directrun=true matches both, and the first one wins.
        this.addRoute("battery", "/auto", new String[]{"directrun=true"}, new AutoBatterySaveClickAction(this, batteryTabs, tracker, referrer));
        this.addRoute("battery", "/auto", new String[]{}, new BatterySaveOmakaseAction(this, batteryTabs, tracker, referrer));
        this.addRoute("battery", "/motto", new String[]{}, new BatterySaveMottoAction(this, batteryTabs, tracker, referrer));


        // The same ordering rule applies here: optimize/memory with directrun=true reaches
        // RunMemoryOptimizeAction only because this entry comes first.
        this.addRoute("optimize", "/memory", new String[]{"directrun=true"}, new RunMemoryOptimizeAction(this, optimizeTabs, tracker, referrer));


        this.addRoute("optimize", "/memory", new String[]{}, new MemoryOptimizeAction(this, optimizeTabs, tracker, referrer));
        this.addRoute("optimize", "/storage", new String[]{}, new StorageOptimizeAction(this, optimizeTabs, tracker, referrer));
        // Paths are compared exactly, so /storage/applications does not match the /storage route
        // above.
        this.addRoute("optimize", "/storage/applications", new String[]{}, new DeleteAppsEntryAction(this, optimizeTabs, tracker, referrer));
        this.addRoute(
            "optimize",
            "/cache",
            new String[]{},
            new DeleteCacheEntryAction(this, optimizeTabs, tracker, referrer)
        );
        // Backup has only a directrun=true entry, so optimize/backup without that pair matches no
        // route.
        this.addRoute("optimize",
                "/backup",
                new String[]{"directrun=true"},
                new BackupEntryAction(this, optimizeTabs, tracker, referrer)
        );

    }

    private void addRoute(String host, String path, String[] queryMatchStrings, Runnable action) {
        this.routes.add(new RouteEntry(new RouteMatcher(host, path, queryMatchStrings), action));
    }

    public boolean matches(Uri u) {
        for (RouteEntry e : routes) {
            if (e.matches(u))
                return true;
        }
        return false;
    }

    public Runnable findAction(Uri u) {
        for (RouteEntry e : routes) {
            if (e.matches(u))
                return e.getAction();
        }
        // Returns null when nothing matches, which is why DeepLinkHandler checks matches first.
        return null;
    }
}
