/*
 * Presents four storage actions and routes their clicks. App deletion, cache deletion and backup
 * clicks go to the parent fragment through AppsListener, CacheListener and BackupListener, while
 * the filer button is handled here. Each click first reads the parent OptimizeFragment's tutorial
 * tracker, so the parent must be an OptimizeFragment that also implements all three listener
 * interfaces. For the filer, FilerLauncher decides between opening its large-files view directly
 * and showing a download or update suggestion built by createFilerDialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.partner.filer.FilerLauncher;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.OptimizeActionTracker;

public class StorageOptimizeFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_storage_optimize, container, false);
        rootView.findViewById(R.id.ImageButtonGotoDeleteApps).setOnClickListener(this);
        rootView.findViewById(R.id.ImageButtonGotoDeleteCache).setOnClickListener(this);
        rootView.findViewById(R.id.ButtonFiler).setOnClickListener(this);
        ImageView buttonBackup = (ImageView) rootView.findViewById(R.id.ImageButtonGotoBackup);
        buttonBackup.setOnClickListener(this);
        // The badge image is chosen once per view creation; nothing in this class clears
        // is_need_backup_new_badge.
        showBackupBadge(buttonBackup);

        return rootView;
    }

    private void showBackupBadge(final ImageView buttonBackup) {
        // The preference defaults to true, so the "new" badge shows until something stores false
        // under is_need_backup_new_badge.
        boolean isNewBadgeNeeded = AppPreferences.getInstance().getBooleanOrDefault(
                getActivity().getApplicationContext(),
                "is_need_backup_new_badge", true);
        if (isNewBadgeNeeded) {
            buttonBackup.setImageResource(R.drawable.selector_storage_optimize_backup_new);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The tracker is fetched before the id check, so every click, even on the filer button,
        // needs the parent to be an OptimizeFragment or the cast throws.
        OptimizeActionTracker tutorialLayout = ((OptimizeFragment) getParentFragment()).getTutorialLayout();

        // Each of the three storage buttons first moves the tutorial (show, reshow or reset) and
        // then hands the view to the parent's matching listener.
        if (id == R.id.ImageButtonGotoDeleteApps) {
            tutorialLayout.showPushDeleteApp();

            getAppsListener().onAppsClick(v);
        } else if (id == R.id.ImageButtonGotoDeleteCache) {
            tutorialLayout.reshowPushDeleteApp();

            getCacheListener().onCacheClick(v);
        } else if (id == R.id.ImageButtonGotoBackup) {
            tutorialLayout.reset();

            getBackupListener().onBackupClick(v);
        } else if (id == R.id.ButtonFiler) {
            // The tracker and launcher are created per click and passed into the dialog listeners,
            // so the dialog buttons use these same instances.
            final TouchSender tracker = new TouchSender(getActivity().getApplicationContext());
            final FilerLauncher filerInstaller = new FilerLauncher(
                    getActivity(), rootView.getContext().getPackageManager());
            // Not installed: a download dialog whose negative button only tracks the cancel.
            // Installed with the large-files action: it opens directly. Installed without it: an
            // update dialog whose negative button launches the filer as it is.
            if (!filerInstaller.isInstalled()) {
                createFilerDialog(tracker, filerInstaller, R.string.opt_storage_filer_dialog_message,
                        "download", R.string.opt_storage_filer_negative,
                        new FilerCancelListener(this, tracker)).show();
            } else {
                if (filerInstaller.hasLargeFilesAction()) {
                    filerInstaller.openLargeFiles();
                    tracker.touch("launch/filer");
                } else {
                    createFilerDialog(tracker, filerInstaller,
                            R.string.opt_storage_filer_dialog_message_update, "update",
                            R.string.opt_storage_filer_update_cancel,
                            new FilerInstallListener(this, tracker, filerInstaller)).show();
                }
            }
        }
    }

    /**
     * Builds both filer dialogs: the icon, title and positive FilerSuggestListener are shared,
     * while the message, source tag, negative text and negative listener vary. The source string
     * ends up in the install_suggest tracking event.
     */
    private AlertDialog createFilerDialog(TouchSender tracker, FilerLauncher filerInstaller,
            int messageRes, String source, int negativeTextRes,
            DialogInterface.OnClickListener cancel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.appicon);
        builder.setTitle(R.string.opt_storage_filer_dialog_title);
        builder.setMessage(messageRes);
        builder.setPositiveButton(R.string.opt_storage_filer_positive,
                new FilerSuggestListener(this, tracker, source, filerInstaller));
        builder.setNegativeButton(negativeTextRes, cancel);
        // Cancelable, so the back key closes the dialog without either button listener running and
        // without any tracking.
        builder.setCancelable(true);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            // The page view is sent only when a root view exists to supply the context.
            YStApplication.trackPageView(rootView.getContext(), "2080267586");
        }
    }

    /**
     * Each getter casts getParentFragment() on every call; a parent that lacks the interface
     * throws ClassCastException at click time, not at attach time.
     */
    AppsListener getAppsListener() {

        return ((AppsListener) getParentFragment());
    }

    CacheListener getCacheListener() {

        return ((CacheListener) getParentFragment());
    }

    BackupListener getBackupListener() {

        return ((BackupListener) getParentFragment());
    }

}
