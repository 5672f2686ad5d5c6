/*
 * Builds the deletable-app rows for AppDeleteDialogFragment on a background thread and hands them
 * to it on the UI thread. It first waits, if needed, until the host activity's InstalledAppsLoader
 * has finished. It then walks that list, publishing progress for each entry, drops system and
 * excluded packages, marks running ones and builds an AppSizeItem for each app that remains.
 * showApps adds the sorted rows to the fragment's adapter. It reads and writes the fragment's
 * fields directly.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import jp.co.weltalin.android.ysmarttool.ui.activity.installedapps.InstalledAppsListener;
import jp.co.weltalin.android.ysmarttool.ui.activity.installedapps.InstalledAppsLoader;
import jp.co.weltalin.android.ysmarttool.ui.adapter.AppSizeItem;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.PushDeleteAppTutorialLayout;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.TutorialManager;

class AppListLoader extends AsyncTask<Void, Integer, List> {
    final AppDeleteDialogFragment fragment;

    AppListLoader(AppDeleteDialogFragment appDeleteDialogFragment) {
        this.fragment = appDeleteDialogFragment;
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadApps(params);
    }

    protected List loadApps(Void... p) {
        if (fragment.getActivity() == null) {
            return new ArrayList();
        }
        // The host activity must be a YStHomeActivity, or this cast throws.
        InstalledAppsLoader plTask = ((YStHomeActivity) fragment.getActivity()).getPackageLoadTask();

        if (!plTask.isLoaded()) {
            // インストール済みアプリ情報の読み込み完了を待つ
            CountDownLatch latch = new CountDownLatch(1);
            // The callback counts the latch down when loading finishes; the second isLoaded check
            // below keeps await from blocking on a load that completed before the listener was
            // added.
            InstalledAppsListener listener = new LoaderLatchCallback(this, latch);
            plTask.addListener(listener);
            try {
                // the result may have been delivered between the check and addListener
                if (!plTask.isLoaded()) {
                    latch.await();
                }
            } catch (InterruptedException ex) {
                // After an interrupt the load goes on with whatever getInstalledApps returns.
                ex.printStackTrace();
            }

            // Removed on both paths, so the installed-apps loader keeps no reference to this task.
            plTask.removeListener(listener);
        }

        List loaded = plTask.getInstalledApps();

        // すでに起動中のアプリパッケージを調べる
        List runningApps = fragment.getRunningProcessNames(fragment.dialog.getContext());

        List loadedApps = new ArrayList();

        PackageManager pm = fragment.dialog.getContext().getPackageManager();

        // Each step publishes the index of the entry about to be examined, so progress tops out at
        // (total-1)/total; for example, 199 of 200 shows 99.
        final int total = loaded.size();
        for (int infoIndex = 0; infoIndex < total; infoIndex++) {
            ApplicationInfo info = (ApplicationInfo) loaded.get(infoIndex);

            // 進捗通知
            publishProgress(total, infoIndex);

            // 表示するかの判定
            if (!isDeletable(info)) {
                continue;
            }

            try {
                // An app counts as running only when a process name equals its package name
                // exactly.
                boolean running = runningApps.contains(info.packageName);
                PackageStats stats = plTask.getPackageStats(info.packageName);
                loadedApps.add(fragment.createAppItem(pm, info.packageName, running, stats, plTask));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Lists of one item or none keep the order in which they were loaded.
        if (loadedApps != null && loadedApps.size() > 1) {
            // Uses the natural ordering of AppSizeItem, which must therefore be Comparable.
            Collections.sort(loadedApps);
        }

        return loadedApps;
    }

    private boolean isDeletable(ApplicationInfo ai) {
        // FLAG_SYSTEM is bit value 1, so this is true for every system app, and such apps are
        // never listed.
        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
            return false; // システムアプリ除外
        }

        for (String packageName : (ArrayList<String>) AppDeleteDialogFragment.excludedPackages) {
            if (packageName.equalsIgnoreCase(ai.packageName)) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateLoadingProgress(values);
    }

    @Override
    protected void onPostExecute(List result) {
        showApps(result);
    }

    protected void updateLoadingProgress(Integer... values) {
        super.onProgressUpdate(values);
        int total = values[0];
        int progress = values[1];

        float percentage = 100;
        // For example, 50 of 200 gives 25; when progress is not below total the value stays 100.
        if (total > progress) {
            percentage = (int)(((float)progress/total) * 100);
        }

        fragment.loadingText.setText(fragment.dialog.getContext().getString(R.string.opt_storage_desc_loading, (int)percentage));
    }

    /**
     * The UI work runs only while the dialog and its views exist; otherwise the rows are dropped.
     */
    protected void showApps(List result) {
        super.onPostExecute(result);

        // dialogが生存している場合のみ
        if (fragment.dialog != null && fragment.loadingText != null && fragment.appList != null) {
            // ロード中テキスト非表示
            fragment.loadingText.setVisibility(View.GONE);

            fragment.appList.setVisibility(View.VISIBLE);
            // アダプターに詰め込む
            for (AppSizeItem item : (List<AppSizeItem>)result) {
                fragment.appAdapter.add(item);
            }

            // UI反映
            fragment.appAdapter.notifyDataSetChanged();

            // Cleared here so that onDestroy does not cancel a task that has already finished.
            fragment.loadTask = null;

            // チュートリアル
            final int currentStep = TutorialManager.getInstance().getSavedStep(fragment.dialog.getContext());
            // At saved tutorial step 4, puts the delete-app hint over the dialog's root layout,
            // saves that step, and schedules its replacement; TutorialShowListener saves the steps
            // that follow.
            if (currentStep == 4) {
                PushDeleteAppTutorialLayout t = new PushDeleteAppTutorialLayout(fragment.dialog.getContext());
                t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                t.attachTo((ViewGroup)fragment.dialog.findViewById(R.id.LayoutRoot));
                t.saveStep();
                t.setOnChangeTutorialLayoutListener(new TutorialShowListener(this));
                t.scheduleReplace();
            }

            // チェックを初期化
            if (fragment.appAdapter != null) {
                // Each new list starts with nothing ticked, so the total recomputed below covers
                // no items.
                fragment.appAdapter.setAllChecked(false);
                fragment.appAdapter.notifyDataSetChanged();
            }

            fragment.updateTotalSize();
        }
    }
}
