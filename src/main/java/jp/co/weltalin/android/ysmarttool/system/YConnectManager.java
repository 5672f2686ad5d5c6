/*
 * Wraps the YConnect library's shared manager with this app's client settings and login flow. Each
 * call to create sets the client id, the custom redirect scheme and automatic login on the library
 * singleton, then returns a wrapper around it. Each login method first installs a fresh
 * YConnectCallbackWrapper as the library's listener, replacing any earlier one, and then starts
 * the login. The static helpers read the user id, access token and nonce through NonceManager and
 * turn any exception into null or false.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.app.Activity;
import android.content.Context;

import jp.co.weltalin.yconnect.data.DataManagerException;
import jp.co.weltalin.yconnect.data.NonceManager;
import jp.co.weltalin.yconnect.sso.LoginEventListener;

public class YConnectManager {

    private final jp.co.weltalin.yconnect.YConnectManager client;

    /**
     * The settings are written to the library singleton, so every YConnectManager from create
     * shares them, and the last setAutoLogin call wins.
     */
    public static YConnectManager create() {
        // YConnectのインスタンス取得
        final jp.co.weltalin.yconnect.YConnectManager client =
                jp.co.weltalin.yconnect.YConnectManager.getInstance();

        // YConnect設定
        client.setClientId("YOUR_YCONNECT_CLIENT_ID");

        // リダイレクトURIスキーム設定
        client.setCustomUriScheme("yj-yjsmarttool://");

        // 自動ログイン有効設定
        client.setAutoLogin(true);

        return new YConnectManager(client);
    }

    private YConnectManager(jp.co.weltalin.yconnect.YConnectManager client) {
        this.client = client;
    }

    private void registerCallback(Context context, LoginEventListener listener) {
        // The listener is set on the shared client, so a later login replaces the listener of an
        // earlier one that is still in progress.
        client.setLoginEventListener(new YConnectCallbackWrapper(this, listener, context));
    }

    public boolean isLoggedIn(Context context) {
        return jp.co.weltalin.yconnect.YConnectManager.isLoggedIn(context);
    }

    public void login(Activity activity, int requestCode) {
        // Passes a null listener: the caller gets no callbacks, but the wrapper still makes its
        // BackupFinisher.b calls.
        loginWithCallback(activity, requestCode, null);
    }

    public void loginWithCallback(Activity activity, int requestCode,
            LoginEventListener listener) {
        registerCallback(activity, listener);
        client.login(activity, requestCode);
    }

    public void loginWithOtherAccount(Activity activity, int requestCode,
            LoginEventListener listener) {
        registerCallback(activity, listener);
        client.loginWithAnotherAccount(activity, requestCode);
    }

    public void setAutoLogin(boolean enabled) {
        client.setAutoLogin(enabled);
    }

    public void logout() {
        client.logout();
    }

    public static String getUserId(Context context) {
        String userSub = null;
        try {
            final NonceManager managerInstance = NonceManager.getInstance();
            // Initialises with the application Context, whereas getAccessToken and
            // isSessionPresent pass the given Context unchanged. Any exception is printed and
            // gives null.
            managerInstance.init(context.getApplicationContext());
            userSub = managerInstance.loadIdToken().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userSub;
    }

    public static String getAccessToken(Context context) {
        try {
            final NonceManager managerInstance = NonceManager.getInstance();
            managerInstance.init(context);
            // DataManagerException and any other exception both give null.
            return managerInstance.loadAccessToken().getAccessToken();
        } catch (DataManagerException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSessionPresent(Context context) {
        try {
            final NonceManager managerInstance = NonceManager.getInstance();
            managerInstance.init(context);
            // A session counts as present when a nonce is stored. Any exception reads as no
            // session.
            return managerInstance.getNonce() != null;
        } catch (Exception e) {
            return false;
        }
    }

}
