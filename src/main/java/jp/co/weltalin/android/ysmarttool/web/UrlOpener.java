/*
 * Opens a URI for an activity, preferring a fixed browser package. When isBrowserInstalled is
 * false and shouldShowSuggest is true, the suggestion is shown with the URI instead of opening it.
 * Otherwise the URI is sent to that package with the caller's package name, falling back to any
 * handler if the package cannot take it.
 */
package jp.co.weltalin.android.ysmarttool.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.partner.browser.BrowserSuggester;

public class UrlOpener {

    private FragmentActivity activity;

    private BrowserSuggester browserDetector;

    private TouchSender tracker;

    public UrlOpener(FragmentActivity activity) {
        this.activity = activity;
        browserDetector = new BrowserSuggester(activity, activity.getPackageManager());
        tracker = new TouchSender(activity);
    }

    public void openUrl(Uri uri) {
        if (!browserDetector.isBrowserInstalled() && browserDetector.shouldShowSuggest()) {
            browserDetector.showSuggest(uri.toString());
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                i.setPackage("jp.co.weltalin.android.ybrowser");
                i.putExtra("key_package_name", activity.getPackageName());
                activity.startActivity(i);
                tracker.touch("launch/browser");
            } catch (ActivityNotFoundException e) {
                i.setPackage(null);
                activity.startActivity(i);
            }
        }
    }

}
