/*
 * Callback that LogoutHelper invokes right after the manager's logout returns.
 */
package jp.co.weltalin.yconnect.sso.logout;

/**
 * ログアウト完了の通知を受け取る.
 */
public interface LogoutListener {
    void onLogoutFinished();
}
