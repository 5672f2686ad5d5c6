/*
 * Receives the outcome of the delete routines that CacheDeleteDialog starts. onStart reports
 * success, closes the spinner and zeroes the total. It then broadcasts a meter reload, reloads the
 * list with nothing checked and may offer a shortcut. onCancel records the current time under
 * "date_delete_internal_cache". updateTargets and CacheLoadCallback.onSummary read that time for
 * their 10-minute check. onError logs, broadcasts a reload, shows a toast and closes both the
 * spinner and the dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;
import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutType;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.suggest.ShortcutSuggester;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

class DeleteProgressCallback implements CacheCallback {
    final CacheDeleteDialog owner;

    DeleteProgressCallback(CacheDeleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
        if(owner.isAdded()) {
            // The timestamp is written only while the fragment is attached, since owner.activity
            // is used as the context.
            AppPreferences.getInstance().setLong(owner.activity, "date_delete_internal_cache", System.currentTimeMillis());
        }
    }

    @Override
    public void onEntryReady(int progress, CacheEntry entry) {
    }

    @Override
    public void onError(Exception e) {
        SmartBeatHelper.logException(owner.getActivity().getApplicationContext(), e);
        owner.sendReloadBroadcast();
        Toast.makeText(owner.activity, owner.activity.getString(R.string.storage_cache_delete_error_delete_cache), Toast.LENGTH_LONG).show();
        if(owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if(owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.storage_cache_delete_done), Toast.LENGTH_LONG).show();
        // The success toast is always shown, but a dismissed dialog gets no reload or suggestion,
        // only spinner cleanup.
        if (!owner.dialog.isShowing()) {
            owner.dismissProgressDialog();
            return;
        }

        owner.sendReloadBroadcast();

        owner.dismissProgressDialog();
        // Zeroes the total before the reload, because the reload checks no rows.
        owner.showSize(0);
        // 一覧をリロードする
        owner.startLoading(false);

        // ショートカット設置の提案
        if(new ShortcutSuggester(owner.getActivity()).tryShow(ShortcutType.CACHE_DELETE)) {
			new TouchSender(owner.getActivity()).touch("shortcut_suggest/delete_cache/show");
		}
    }
}
