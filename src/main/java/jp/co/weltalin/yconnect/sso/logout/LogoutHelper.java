/*
 * Runs logout through the shared manager, then notifies the listener, if one is set, on the same
 * thread. execute also stores the application context so that clearSession can later clear the
 * pending nonce and WebView cookies; clearSession does nothing before execute has run.
 */
package jp.co.weltalin.yconnect.sso.logout;

import android.app.Activity;
import android.content.Context;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.sso.session.SessionCleaner;

/**
 * ログアウトを実行し、完了をリスナーに通知する.
 */
public class LogoutHelper {

    private LogoutListener listener;
    private Context context;

    public void setLogoutListener(LogoutListener listener) {
        this.listener = listener;
    }

    public void execute(Activity activity) {
        context = activity.getApplicationContext();
        YConnectManager.getInstance().logout(activity);
        if (listener != null) {
            listener.onLogoutFinished();
        }
    }

    /**
     * ログイン途中のセッションも削除する.
     */
    public void clearSession() {
        if (context != null) {
            SessionCleaner.clean(context);
        }
    }
}
