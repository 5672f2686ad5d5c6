/*
 * Shows a full-screen, title-less dialog listing the installed apps that may be removed, lets the
 * user tick several, and uninstalls them one after another. Each resume clears the adapter and
 * starts an AppListLoader, which fills appAdapter in the background. Ticking a row recomputes the
 * summed size shown in sizeText and sizeUnitText. The delete button stores an iterator over the
 * ticked items in pendingDeletes and launches the system uninstall screen for the first one. Each
 * result that reaches onActivityResult launches the next. A non-null pendingDeletes therefore
 * marks a run in progress, and it also keeps onResume from reloading the list during the run.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.memory.MemorySize;
import jp.co.weltalin.android.ysmarttool.memory.optimize.ProcessFilter;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.suggest.ShortcutSuggester;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtil;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.activity.installedapps.InstalledAppsLoader;
import jp.co.weltalin.android.ysmarttool.ui.adapter.AppListAdapter;
import jp.co.weltalin.android.ysmarttool.ui.adapter.AppSizeItem;

public class AppDeleteDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Package names that AppListLoader.isDeletable hides from the list, compared ignoring case;
     * the list is static and so shared by every instance.
     */
    static final ArrayList excludedPackages = new ExcludedPackageList();

    /**
     * Set in onCreateDialog; AppListLoader takes its Context and views from it and treats null as
     * a dialog that no longer exists.
     */
    Dialog dialog;
    ListView appList;

    TextView loadingText;

    AppListAdapter appAdapter;
    /**
     * The running list load; onDestroy cancels it, and the loader sets it back to null once it has
     * filled the list.
     */
    AppListLoader loadTask;

    /** 選択アイテムサイズ表示テキスト */
    private TextView sizeText;

    /** 選択アイテムサイズ単位テキスト */
    private TextView sizeUnitText;

    /**
     * The ticked items not yet uninstalled in the current run; it is non-null exactly while a run
     * is active (see isDeleting).
     */
    Iterator pendingDeletes;

    private ProcessFilter processInfoProvider;

    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed by getRunningProcessNames, which the loader calls from its background thread.
        processInfoProvider = new ProcessFilter(
                (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE),
                getActivity().getPackageManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so showApps never touches the views of a
            // destroyed fragment.
            loadTask.cancel(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before setContentView below, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setContentView(R.layout.fragment_storage_app_delete);

        // Viewの初期化
        appList = (ListView) dialog.findViewById(R.id.ListDeleteTargetApps);
        appList.setOnItemClickListener(this);

        appAdapter = new AppListAdapter(getActivity());
        appList.setAdapter(appAdapter);

        // ストレージサイズ表示用部品
        sizeText = (TextView) dialog.findViewById(R.id.AppDeleteSize);
        sizeUnitText = (TextView) dialog.findViewById(R.id.AppDeleteSizeUnit);

        // Shows the total for an empty selection before any list loads; StorageSizeListener reads
        // unit strings through activity, which onAttach set earlier.
        updateTotalSize();

        View deleteBtn = dialog.findViewById(R.id.BtnDeleteApps);
        deleteBtn.setOnClickListener(new DeleteAppsClickListener(this));

        // ロード中テキスト
        loadingText = (TextView) dialog.findViewById(R.id.TextLoading);

        // キャンセルボタン
        View cancel = dialog.findViewById(R.id.BtnCancel);
        cancel.setOnClickListener(new CancelClickListener(this));

        return dialog;
    }

    /**
     * Stores an iterator over the ticked items in pendingDeletes and returns true when at least
     * one is ticked. With none ticked it shows a toast and returns false; with no adapter it
     * returns false silently. The caller launches the first uninstall itself.
     */
    final boolean startDeleteQueue() {
        boolean q = false;
        if (appAdapter != null) {
            List checkedItems = appAdapter.getCheckedItems();
            if (checkedItems.isEmpty()) {
                showNoAppSelectedToast();
            } else {
                pendingDeletes = checkedItems.iterator();
                q = true;
            }
        }

        return q;
    }

    void showNoAppSelectedToast() {
        Toast.makeText(getActivity(), "アプリが選択されていません", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onActivityResult runs before onResume, so the resume after the last uninstall already
        // sees pendingDeletes as null and reloads the list without the removed apps; the resumes
        // in between skip the reload.
        if (!isDeleting()) {
            loadAppList();
        }
    }

    private void loadAppList() {
        if (appAdapter != null) {
            appAdapter.clear();
        }

        // ロード中テキスト表示
        if (loadingText != null) {
            loadingText.setText(dialog.getContext().getString(
                    R.string.opt_storage_desc_loading, 0));
            loadingText.setVisibility(View.VISIBLE);
            appList.setVisibility(View.GONE);
        }

        loadTask = new AppListLoader(this);
        loadTask.execute();

        // トラッキング送信
        if (dialog != null) {
            YStApplication.trackPageView(dialog.getContext(),
                    "YOUR_PAGE_ID");
        }
    }

    /**
     * Opens the system uninstall screen for the item's package through ACTION_DELETE and a package
     * URI; onActivityResult checks this same request code to continue the run.
     */
    void launchUninstall(AppSizeItem item) {
        Uri uri = Uri.fromParts("package", item.getPackageName(), null);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
        startActivityForResult(uninstallIntent, 820);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uninstall screen's resultCode is not read, so a cancelled uninstall still moves on.
        // For example, with three apps ticked the button launches the first, the first two results
        // launch the second and third, and the third result ends the run.
        if (requestCode == 820
                && isDeleting() && pendingDeletes.hasNext()) {
            AppSizeItem next = (AppSizeItem) pendingDeletes.next();
            launchUninstall(next);
        } else {
            // 削除完了後か中断中
            pendingDeletes = null;

            // Runs when a run ends and for any other result; a touch event is sent only when the
            // suggestion was actually shown.
            ShortcutSuggester suggester = new ShortcutSuggester(getActivity());
            if (suggester.tryShow(ShortcutType.APP_DELETE)) {
                new TouchSender(getActivity()).touch("shortcut_suggest/delete_app/show");
            }
        }
    }

    public boolean isDeleting() {
        return pendingDeletes != null;
    }

    /**
     * Returns the process names of killable running processes, or an empty list when the device
     * does not allow that query; the loader matches these names against package names to mark rows
     * as running.
     */
    List getRunningProcessNames(Context ctx) {
        List runningApps;
        if (!DeviceUtil.canGetRunningProcesses(ctx)) {
            runningApps = new ArrayList();
        } else {
            runningApps = new ArrayList();
            List defaultInfos = processInfoProvider.getKillableProcesses();
            for (ActivityManager.RunningAppProcessInfo killableProc : (List<ActivityManager.RunningAppProcessInfo>) defaultInfos) {
                runningApps.add(killableProc.processName);
            }
        }

        return runningApps;
    }

    /**
     * Takes the size stats from the loader's cache and the label from PackageManager; throws
     * NameNotFoundException for a package that is gone, which the loader catches, skipping that
     * app.
     */
    final AppSizeItem createAppItem(PackageManager pm, String infoPackageName, boolean running, PackageStats loadPackageStats, InstalledAppsLoader loader)
            throws PackageManager.NameNotFoundException {
        PackageStats stats = loader.getPackageStats(infoPackageName);
        ApplicationInfo appInfo = pm.getApplicationInfo(infoPackageName, 0);
        String insLabel = pm.getApplicationLabel(appInfo).toString();
        return new AppSizeItem(stats, insLabel, running);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (appAdapter != null) {
            appAdapter.toggleChecked(position);
            appAdapter.notifyDataSetChanged();

            updateTotalSize();
        }
    }

    /**
     * Adds the sizes of the ticked items onto a MemorySize that starts at 0, then lets formatTo
     * choose the unit and report it through StorageSizeListener.
     */
    final void updateTotalSize() {
        ArrayList checkedItems = appAdapter.getCheckedItems();
        MemorySize totalSize = new MemorySize(0L);
        for (AppSizeItem size : (ArrayList<AppSizeItem>) checkedItems) {
            totalSize = totalSize.add(size.getSize());
        }

        totalSize.formatTo(new StorageSizeListener(this, sizeText, sizeUnitText));
    }

}
