/*
 * Static entry points of the backup SDK: they open BackupActivity with the login Intent and
 * options, cancel YBackupService, and clear account data and caches.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.weltalin.android.ybackup.sdk.smarttool.media.CacheCleaner;
import jp.co.weltalin.android.ybackup.sdk.smarttool.service.YBackupService;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity;

/**
 * バックアップ SDK の入口です。バックアップ画面の起動、実行中のバックアップの中止、ログアウト時の後始末を行います。
 */
public class BackupFinisher {

    /**
     * バックアップ画面を開きます。ログインしていなければ画面から loginIntent が呼ばれます。
     *
     * @param activity    呼び出し元
     * @param requestCode startActivityForResult の要求コード
     * @param loginIntent ログイン画面の Intent
     * @param options     画面の設定 (key_* の各値)
     */
    public static void startLogin(Activity activity, int requestCode, Intent loginIntent, Bundle options) {
        Intent intent = new Intent(activity, BackupActivity.class);
        // BackupActivity reads these two extras under the keys "extra_login_intent" and
        // "extra_backup_options"; the result comes back to the caller's onActivityResult with
        // requestCode.
        intent.putExtra("extra_login_intent", loginIntent);
        intent.putExtra("extra_backup_options", options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 実行中のバックアップを中止します。実行中でなければ何もしません。
     */
    public static void finishBackup(Context context) {
        // YBackupService.cancel is called only when getState returns 1; any other state leaves the
        // service alone.
        if (YBackupService.getState() == 1) {
            YBackupService.cancel();
        }
    }

    /**
     * ログアウト状態で呼ばれ、実行中のバックアップを中止します。
     */
    public static void a(Context context) {
        // Does exactly the same as finishBackup.
        finishBackup(context);
    }

    /**
     * ログアウト・アカウント切替時に呼ばれ、バックアップのアカウント情報とキャッシュを消去します。
     */
    public static void b(Context context) {
        // Both steps use the application context rather than the context passed in; the account
        // settings are cleared before the caches.
        AccountConfig.getInstance(context.getApplicationContext()).clear();
        CacheCleaner.clearAllCaches(context.getApplicationContext());
    }
}
