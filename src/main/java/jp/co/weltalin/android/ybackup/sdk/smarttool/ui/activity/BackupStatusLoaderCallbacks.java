package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;
import android.view.View;

import jp.co.weltalin.android.ybackup.estimate.RemainingTimeEstimator;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.ScanResult;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.BackupTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.DrawableIds;

/**
 * バックアップ状況の表示
 */
class BackupStatusLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final BackupActivity activity;

    BackupStatusLoaderCallbacks(final BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleStatusResult(loader, (ScanResult) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // 特に処理なし
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The old estimate is cleared during the scan, so a tap in the meantime starts the backup
        // without the size notice.
        activity.backupEstimate = null;
        return new BackupTask(activity);
    }

    public void handleStatusResult(Loader loader, ScanResult result) {
        activity.getSupportLoaderManager().destroyLoader(1);
        activity.backupEstimate = result;
        String text;
        // With skipped files: orange status and the estimated time under the button. With none:
        // blue status and the text under the button hidden.
        if (activity.backupEstimate.getSkippedCount() > 0) {
            // バックアップ漏れがある状態の設定
            text = activity.getString(StringIds.backup_status_login_has_no_backup_file, activity.backupEstimate.getSkippedCount());

            // バックアップ状態テキストの背景色をオレンジに変更します。
            activity.statusText.setBackgroundResource(DrawableIds.backup_status_background_orange);

            // 推定時間の計算（125000 バイト/秒）
            long estimateTimeMs = (long) Math.ceil(activity.backupEstimate.getSkippedSize() / 125000.0) * 1000;
            // Assumes 125000 bytes/s, rounded up to whole seconds: 1,000,001 bytes → 8.000008 s →
            // 9 s → 9000 ms; 0 bytes gives 0 ms.
            String formatTime = RemainingTimeEstimator.formatRemainingTime(activity, estimateTimeMs);
            String status = activity.getString(StringIds.backup_estimated_time, formatTime);

            // バックアップスタートボタンの下に推定時間を表示します。
            activity.buttonBelowText.setText(status);
        } else {
            // バックアップ済みの場合
            text = activity.getString(StringIds.backup_status_login_latest);

            // バックアップ状態テキストの背景色をブルーに変更します。
            activity.statusText.setBackgroundResource(DrawableIds.backup_status_background_blue);

            // バックアップスタートボタンの下のテキストを非表示にします。
            activity.buttonBelowText.setVisibility(View.INVISIBLE);
        }
        activity.statusText.setText(text);
        activity.getSupportLoaderManager().destroyLoader(1);
    }
}
