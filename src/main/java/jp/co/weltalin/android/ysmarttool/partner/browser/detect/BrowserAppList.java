/*
 * At construction, collects the package of each activity that the PackageManager reports can open
 * a fixed http URL as a VIEW intent. It then exposes those packages as AppPackage objects.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser.detect;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.system.AppPackage;

public class BrowserAppList {

    private List apps = new ArrayList();

    public BrowserAppList(PackageManager packageManager) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.weltalin.co.jp/"));

        // MATCH_DEFAULT_ONLY limits results to activities declaring the DEFAULT category, which
        // are the ones startActivity could pick for this intent.
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, flags);

        if (list != null) {
            for (ResolveInfo resolveInfo : list) {
                ActivityInfo activity = resolveInfo.activityInfo;
                if (activity != null) {
                    String packageName = activity.packageName;
                    if (packageName != null) {
                        AppPackage appPackage = new AppPackage(packageName);
                        // Adds one entry per ResolveInfo, so a package with several matching
                        // activities appears more than once.
                        apps.add(appPackage);
                    }
                }
            }
        }
    }

    public int getCount() {
        return apps.size();
    }

    public AppPackage getApp(int index) {
        return (AppPackage) apps.get(index);
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    public List getApps() {
        return new ArrayList(apps);
    }
}
