/*
 * Runs a YConnectManager login and, on success, forwards a caller-supplied Intent so the caller's
 * flow can continue. onCreate builds the manager with auto-login off and starts the login with
 * this activity as its listener. onLoginEvent logs straight out, adds a done action and a Bundle
 * of two drawable resource IDs to the Intent carried in the launching Intent's extra, and starts
 * it. onActivityResult finishes the activity whatever the result.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ybackup.sdk.smarttool.BackupFinisher;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;
import jp.co.weltalin.yconnect.sso.LoginEventListener;

/**
 * バックアップ用ログイン画面Activity
 *
 */
public class BackupLoginActivity extends Activity implements LoginEventListener {

    /**
     * Created in onCreate and used again in onLoginEvent to log out.
     */
    private YConnectManager mLoginManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mLoginManager = YConnectManager.create();
        this.mLoginManager.setAutoLogin(false);
        this.mLoginManager.loginWithCallback(this, 0, this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        finish();
    }

    /**
     * ログイン成功時
     */
    public void onLoginEvent(Map ypcs) {
        this.mLoginManager.logout();
        // The launching Intent must carry this extra: getParcelableExtra returns null when it is
        // absent, and the setAction call below would then throw.
        Intent intent = (Intent)getIntent().getParcelableExtra("extara_done_intent");
        intent.setAction("action_done_login");
        Bundle backupOptionsBundle = new Bundle();
        // Both values are int resource IDs from this app's R class, passed under fixed keys in the
        // extra_backup_options Bundle.
        backupOptionsBundle.putInt("key_backup_start_button_image_resource", R.drawable.selector_backup_button);
        backupOptionsBundle.putInt("key_custom_toolbar_close_button_background_resource", R.drawable.selector_battery_setting_close_button);
        intent.putExtra("extra_backup_options", backupOptionsBundle);
        startActivity(intent);
    }

    /**
     * Only onLoginEvent and onAnotherAccount act; the other callbacks do nothing.
     */
    public void onWebViewLogin() {}

    public void onLoginEnd() {}

    public void onDeeplink(Map arg0) {}

    public void onLoginStart() {}

    public void onOneTap(Map arg0) {}

    public void onAnotherAccount(Map ypcs) {
        BackupFinisher.b(getApplicationContext());
    }

    public void onRefreshToken(Map arg0) {}

    public void onLoginResult(String arg0, String arg1, String arg2) {}

    public void onLoginEventLogged(Map arg0, List arg1) {}

    public void onDeeplinkLogged(Map arg0, List arg1) {}

    public void onOneTapLogged(Map arg0, List arg1) {}

    public void onAnotherAccountLogged(Map arg0, List arg1) {}

    public void onLoginFailure(String arg0) {}

}
