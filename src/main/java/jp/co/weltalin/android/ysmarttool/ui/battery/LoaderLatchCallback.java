/*
 * Releases the app list loader's waiting background thread: when the installed apps finish
 * loading, it counts the shared latch down once, ending the await, and ignores the list passed in.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.ui.activity.installedapps.InstalledAppsListener;

class LoaderLatchCallback implements InstalledAppsListener {
    final AppListLoader loader;
    final CountDownLatch latch;

    LoaderLatchCallback(AppListLoader appListLoader, CountDownLatch latch) {
        loader = appListLoader;
        this.latch = latch;
    }

    @Override
    public void onAppsLoaded(List ins) {
        latch.countDown();
    }
};
