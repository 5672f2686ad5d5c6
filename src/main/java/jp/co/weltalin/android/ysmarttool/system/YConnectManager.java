package jp.co.weltalin.android.ysmarttool.system;

import android.app.Activity;
import android.content.Context;

import jp.co.weltalin.yconnect.b.b.b;

public class YConnectManager {

    private final jp.co.weltalin.yconnect.a_2 client;

    /**
     * Each call creates a manager whose client is given the client id, the redirect URI scheme and
     * auto-login on before it is wrapped.
     */
    public static YConnectManager create() {
        // YConnectのインスタンス取得
        final jp.co.weltalin.yconnect.a_2 client =
                jp.co.weltalin.yconnect.a_2.a();

        // YConnect設定
        client.a("YOUR_YCONNECT_CLIENT_ID");

        // リダイレクトURIスキーム設定
        client.b("yj-yjsmarttool://");

        // 自動ログイン有効設定
        client.a(true);

        return new YConnectManager(client);
    }

    private YConnectManager(jp.co.weltalin.yconnect.a_2 client) {
        this.client = client;
    }

    /**
     * A new wrapper is registered before every login start, so callbacks go to the latest
     * listener. The listener may be null.
     */
    private void registerCallback(Context context, jp.co.weltalin.yconnect.sso.d listener) {
        client.a(new YConnectCallbackWrapper(this, listener, context));
    }

    public boolean isLoggedIn(Context context) {
        return jp.co.weltalin.yconnect.a_2.a(context);
    }

    /**
     * Passes no listener; the wrapper still runs its own post-callback steps.
     */
    public void login(Activity activity, int requestCode) {
        loginWithCallback(activity, requestCode, null);
    }

    public void loginWithCallback(Activity activity, int requestCode,
            jp.co.weltalin.yconnect.sso.d listener) {
        registerCallback(activity, listener);
        client.a(activity, requestCode);
    }

    public void loginWithOtherAccount(Activity activity, int requestCode,
            jp.co.weltalin.yconnect.sso.d listener) {
        registerCallback(activity, listener);
        client.c(activity, requestCode);
    }

    public void setAutoLogin(boolean enabled) {
        client.a(enabled);
    }

    public void logout() {
        client.e();
    }

    /**
     * Uses the application context. Any exception prints a stack trace and gives null.
     */
    public static String getUserId(Context context) {
        String userSub = null;
        try {
            final jp.co.weltalin.yconnect.b.a_2 managerInstance = jp.co.weltalin.yconnect.b.a_2.a();
            managerInstance.a(context.getApplicationContext());
            userSub = managerInstance.g().b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userSub;
    }

    /**
     * Every exception, of either catch, gives null.
     */
    public static String getAccessToken(Context context) {
        try {
            final jp.co.weltalin.yconnect.b.a_2 managerInstance = jp.co.weltalin.yconnect.b.a_2.a();
            managerInstance.a(context);
            return managerInstance.c().a();
        } catch (b e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any exception counts as no session.
     */
    public static boolean isSessionPresent(Context context) {
        try {
            final jp.co.weltalin.yconnect.b.a_2 managerInstance = jp.co.weltalin.yconnect.b.a_2.a();
            managerInstance.a(context);
            return managerInstance.e() != null;
        } catch (Exception e) {
            return false;
        }
    }

}
