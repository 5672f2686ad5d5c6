/*
 * Sets the shared YConnectManager to one-tap mode with prompt recognize and initializes it again
 * with its current client ID and redirect URI. It then starts AppLoginActivity with the resulting
 * authorization URI as the authUri extra and finishes itself.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.util.Logger;

/**
 * recognizeモードの認可URIでAppLoginActivityを起動する
 */
public class RegistNewAccountActivity extends FragmentActivity {

    private static final String TAG = RegistNewAccountActivity.class.getSimpleName();

    /**
     * promptをrecognizeにして認可URIを生成し、AppLoginActivityを起動する。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            YConnectManager manager = YConnectManager.getInstance();
            manager.loginMode = "app_onetap";
            manager.setPrompt(new String[] {"recognize"});

            manager.initialize(manager.clientId, manager.redirectUri, getApplicationContext());
            Intent intent = new Intent(getApplicationContext(), AppLoginActivity.class);
            // A non-empty authUri makes AppLoginActivity skip SLogin and go straight to
            // authorization.
            intent.putExtra("authUri", manager.getAuthorizationUri().toString());
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "error=" + e.getMessage());
        }
        // Runs whether or not the launch succeeded, so an exception is only logged.
        finish();
    }
}
