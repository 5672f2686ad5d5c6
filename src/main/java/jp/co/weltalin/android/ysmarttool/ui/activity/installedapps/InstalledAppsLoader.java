/*
 * Loads installed applications off the main thread and hands them to registered listeners.
 * doInBackground runs loadInstalledApps, which lists apps with metadata and fetches each app's
 * package size into a map keyed by package name. onPostExecute runs deliverResult on the main
 * thread, which stores the list and notifies the listeners. Listeners added after delivery get no
 * callback, so callers can check isLoaded and read getInstalledApps instead.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.installedapps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.system.PackageSizeFetcher;

public class InstalledAppsLoader
    extends AsyncTask<Void, Void, List> {

    private PackageManager packageManager;
    private List installedApps = null;
    private HashMap packageStats = new HashMap();
    private List listeners = Collections.synchronizedList(new ArrayList());

    public InstalledAppsLoader(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    protected List loadInstalledApps(Void... params) {
        DebugLog.log("start load installed applications");
        List installedApplications = this.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        PackageSizeFetcher packageSizeFetcher = new PackageSizeFetcher(this.packageManager);
        for(ApplicationInfo app : (List<ApplicationInfo>) installedApplications) {
            try {
                PackageStats stats = packageSizeFetcher.getPackageSize(app.packageName);
                // A fetch interrupted for one package leaves it out of the map. getPackageStats
                // then returns null for it, as it does for unknown names or before loading.
                this.packageStats.put(app.packageName, stats);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return installedApplications;
    }

    protected void deliverResult(List apps) {
        super.onPostExecute(apps);

        this.installedApps = apps;

        // Iterating a synchronizedList needs the caller to hold its lock, which also keeps add and
        // remove out during the loop.
        synchronized (this.listeners) {
            Iterator i = this.listeners.iterator();
            while (i.hasNext()) {
                InstalledAppsListener listener = (InstalledAppsListener) i.next();
                listener.onAppsLoaded(apps);
            }
        }
        DebugLog.log("finish load installed applications");
    }

    public boolean isLoaded() {
        // True only after deliverResult has stored the list.
        return installedApps != null;
    }

    public List getInstalledApps() {
        return installedApps;
    }

    public PackageStats getPackageStats(String packageName) {
        return (PackageStats) this.packageStats.get(packageName);
    }


    public void addListener(InstalledAppsListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(InstalledAppsListener listener) {
        this.listeners.remove(listener);
    }


    // Wrapper methods
    @Override
    protected List doInBackground(Void... params) {
        return loadInstalledApps(params);
    }

    @Override
    protected void onPostExecute(List apps) {
        deliverResult(apps);
    }
}
