package jp.co.weltalin.android.ybackup.sdk.smarttool;

import android.content.Context;

/**
 * バックアップ SDK の入口です。ここではログアウト時の後始末だけを持ちます(画面起動などはバックアップ側で加えます)。
 */
public class BackupFinisher {

    /**
     * ログアウト・アカウント切替時に呼ばれ、バックアップのアカウント情報を消去します。
     */
    public static void b(Context context) {
        context.getApplicationContext().getSharedPreferences("ybackup_sdk_account_config", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
