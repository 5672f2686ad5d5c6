/*
 * Lists the launchable apps on the device, other than this app, in a grid, and lets the user tap a
 * cell to add that app's package to a saved KillIgnoreList or to remove it. The list is loaded
 * once in onCreate. The grid is rebuilt on every onResume from a fresh PackageManager query, so
 * apps installed or removed while the screen was paused appear on return. Whether a tap adds or
 * removes is decided by the cell's lock icon, not by looking the package up in the list. Each tap
 * saves at once.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.retention.RetentionReporter;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;

public class YStAutoKillSettingActivity extends android.support.v4.app.FragmentActivity implements OnItemClickListener {
    private GridView runningAppsGrid;
    private AppListAdapter appAdapter;
    /**
     * Reassigned with the result of save() on every toggle, so the next tap builds on the state
     * that was just stored.
     */
    KillIgnoreList autoKillSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetentionReporter.reportFirstLaunch(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_auto_kill_setting);

        runningAppsGrid = (GridView) findViewById(R.id.GridRunningApps);
        appAdapter = new AppListAdapter(this, this);
        runningAppsGrid.setAdapter(appAdapter);
        runningAppsGrid.setOnItemClickListener(this);

        // The list is only read when a cell is tapped, so loading it after the adapter is attached
        // is enough.
        autoKillSettings = KillIgnoreList.load(this);
        setupCloseButton();
    }

    private void setupCloseButton() {
        final View closeBtn = findViewById(R.id.BtnClose);
        closeBtn.setOnClickListener(new FinishClickListener2(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartBeatHelper.notifyResume(this);
        // Requerying here, rather than in onCreate, keeps the grid current after the user returns
        // from installing or removing apps.
        loadLauncherApps();
        YStApplication.trackPageView(this, "2080267583");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadLauncherApps() {
        // An app with several launcher activities yields one ResolveInfo per activity. The HashSet
        // drops such duplicates only as far as AppListItem defines equality, and it gives the grid
        // no fixed order.
        final Set<AppListItem> launcherAppInfos = new HashSet<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> returnedActivities = packageManager
                .queryIntentActivities(intent, 0);
        for (final ResolveInfo resolveInfo : returnedActivities) {
            // Accept all packages other than this app itself
            if (resolveInfo != null && resolveInfo.activityInfo != null
                    && resolveInfo.activityInfo.packageName != null
                    && !resolveInfo.activityInfo.packageName.equals(getApplicationContext().getPackageName())) {
                final AppListItem info = new AppListItem(this);
                // Both lookups throw NameNotFoundException if the package disappears between the
                // query and this call. Such an app is skipped instead of failing the whole reload.
                try {
                    info.base = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                    info.icon = packageManager.getApplicationIcon(resolveInfo.activityInfo.packageName);
                    launcherAppInfos.add(info);
                } catch (NameNotFoundException e) {
                    continue;
                }
            }
        }
        // Clearing first means a resume replaces the grid contents instead of appending a second
        // copy of every app.
        appAdapter.clear();
        appAdapter.addAll(launcherAppInfos);
        appAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AppListItem item = (AppListItem) parent.getItemAtPosition(position);
        final String packageName = item.base.packageName;

        // The icon's visibility is the toggle state. GONE means the package is not yet added, so
        // this tap adds it, switches the icon and background to the pressed look, and saves.
        final View image = view.findViewById(R.id.ImgLockIcon);
        if (image.getVisibility() == View.GONE) {
            image.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.selector_auto_kill_pressed);
            autoKillSettings = autoKillSettings.withPackage(packageName).save();
        } else {
            image.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.selector_auto_kill);
            autoKillSettings = autoKillSettings.without(packageName).save();
        }
    }
}
