/*
 * Passes the end of account loading to the login screen: onLoaded calls handleLoginError on the
 * activity given at construction.
 */
package jp.co.weltalin.yconnect.sso;

import jp.co.weltalin.yconnect.sso.sharedata.AccountCallback;

/**
 * アカウント情報の読み込み完了を受け取るためのコールバック.
 */
class AppLoginCallback implements AccountCallback {
    final AppLoginActivity activity;

    AppLoginCallback(AppLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.handleLoginError();
    }
}
