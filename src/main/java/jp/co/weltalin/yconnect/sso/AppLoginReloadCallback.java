/*
 * Passes a finish notice to the login screen: onAppLoginReload calls finishLogin on the activity
 * given at construction.
 */
package jp.co.weltalin.yconnect.sso;

import jp.co.weltalin.yconnect.sso.sharedata.FinishCallback;

/**
 * 完了通知を受け取りログインを終了するためのコールバック.
 */
class AppLoginReloadCallback implements FinishCallback {
    final AppLoginActivity activity;

    AppLoginReloadCallback(AppLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppLoginReload() {
        activity.finishLogin();
    }
}
