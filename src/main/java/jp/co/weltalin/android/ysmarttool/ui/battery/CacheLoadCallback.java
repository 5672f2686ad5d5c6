/*
 * Receives the progress of CacheHelper.startCheck for one CacheDeleteDialog load and writes
 * straight into the dialog's package-private fields and views. onSpeed and onRemaining update the
 * internal and external loading labels. onProgress marks external loading done and refreshes the
 * internal row's size. onSummaryUpdate stores the summary, rebuilds the list and shows the checked
 * total. onError logs the failure, shows a toast and closes the dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.cache.CacheHelper;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheSummary;
import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

class CacheLoadCallback implements ProgressListener {
    final CacheDeleteDialog owner;
    /**
     * Passed to updateTargets as shouldAllCheck: true for the first load, false for the reload
     * after a delete.
     */
    final boolean updateOnLoad;

    CacheLoadCallback(CacheDeleteDialog owner, boolean updateOnLoad) {
        this.owner = owner;
        this.updateOnLoad = updateOnLoad;
    }

    @Override
    public void onProgress(int progress) {
        // Set before the visibility test so that any later updateTargets uses getUsedCount instead
        // of -1 for the internal row.
        owner.externalLoaded = true;
        // Only a visible list is patched in place; while the loading layout shows, the size
        // arrives with the next summary.
        if(owner.deleteTargetList.getVisibility() == View.VISIBLE) {
            owner.targetAdapter.updateInternalSize((long)progress);
            owner.updateSizeText();
        }
    }
    @Override
    public void onSummary(CacheSummary info) {
        // Passes the total count to QuickToolManager when the stored internal-delete time is older
        // than 600000 ms, and the free count otherwise.
        final Context context = owner.dialog.getContext();

        long changedTime = AppPreferences.getInstance().getLong(context, "date_delete_internal_cache");
        if (CacheHelper.isOlderThan(changedTime, 10*60*1000)) {
            QuickToolManager.getInstance(context).onBrightnessChanged(info.getTotalCount());
        } else {
            QuickToolManager.getInstance(context).onBrightnessChanged(info.getFreeCount());
        }
    }

    @Override
    public void onSummaryUpdate(CacheSummary info) {
        // Once the dialog is closed, only the spinner is cleaned up and no views are touched.
        if (!owner.dialog.isShowing()) {
            owner.dismissProgressDialog();
            return;
        }

        // Order matters: the summary is stored before updateTargets and before deleteSelected can
        // read it, and the total is computed only after the rows and their checks exist.
        owner.cacheInfo = info;
        owner.updateTargets(owner.cacheInfo, updateOnLoad);
        owner.showSize(owner.getSelectedSize());
        owner.dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        SmartBeatHelper.logException(owner.getActivity().getApplicationContext(), e);
        Toast.makeText(owner.dialog.getContext(), owner.activity.getString(R.string.storage_cache_delete_error_load_cache), Toast.LENGTH_LONG).show();
        // 読み込みエラー時のみダイアログを閉じる.
        if(owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
    @Override
    public void onSpeed(int downloadSpeed) {
        if (null != owner.internalLoadingText) {
            // Values below 100 are formatted into the loading label, so 42 shows as 42; 100 or
            // more switches to the complete label.
            if (downloadSpeed < 100) {
                owner.internalLoadingText.setText(owner.dialog.getContext().getString(R.string.storage_cache_delete_label_internal_loading, downloadSpeed));
            } else {
                owner.internalLoadingText.setText(owner.dialog.getContext().getString(R.string.storage_cache_delete_label_internal_loading_complete));
            }
        }
    }
    @Override
    public void onRemaining(int remainingTime) {
        if (null != owner.externalLoadingText) {
            // Same rule for the external label: 99 is shown as a number, while 100 shows the
            // complete text.
            if (remainingTime < 100) {
                owner.externalLoadingText.setText(owner.dialog.getContext().getString(R.string.storage_cache_delete_label_external_loading, remainingTime));
            } else {
                owner.externalLoadingText.setText(owner.dialog.getContext().getString(R.string.storage_cache_delete_label_external_loading_complete));
            }
        }
    }
    @Override
    public void onMessage(String message) {
    }
}
