/*
 * Called by InstalledAppsLoader with the application list once loading finishes.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.installedapps;

import java.util.List;

public  interface InstalledAppsListener {
    public void onAppsLoaded(List installedApps);
}
