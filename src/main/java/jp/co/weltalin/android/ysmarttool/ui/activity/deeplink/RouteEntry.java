package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.net.Uri;

/**
 * Pairs a URI matcher with the action to run when it matches.
 */
public class RouteEntry {
    /**
     * Decides whether a URI selects this entry.
     */
    private RouteMatcher matcher;
    private Runnable action;
    public RouteEntry(RouteMatcher matcher, Runnable action) {
        this.matcher = matcher;
        this.action = action;
    }

    public boolean matches(Uri u) {
        return matcher.matches(u);
    }

    public Runnable getAction() {
        return action;
    }
}
