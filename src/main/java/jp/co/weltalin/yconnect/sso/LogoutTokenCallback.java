/*
 * Runs once account data has loaded. It clears the stored tokens, then starts LogoutHelper with a
 * LogoutFinishedListener attached. A failure while clearing is only logged, so logout still
 * proceeds.
 */
package jp.co.weltalin.yconnect.sso;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.UserIdUtils;
import jp.co.weltalin.yconnect.sso.logout.LogoutHelper;
import jp.co.weltalin.yconnect.sso.sharedata.AccountCallback;

class LogoutTokenCallback implements AccountCallback {
    final DeleteDialogClickListener parent;

    LogoutTokenCallback(DeleteDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded() {
        try {
            // トークンを削除
            Logger.info(OneTapLoginViewActivity.TAG, "delete AccessToken, RefreshToken and IdToken.");
            UserIdUtils.clearTokens(parent.parent.activity.getApplicationContext());
        } catch (Exception e) {
            Logger.error(OneTapLoginViewActivity.TAG, "error=" + e.getMessage());
        }

        // ログアウト処理を実行する
        LogoutHelper logoutHelper = new LogoutHelper();
        // The listener is attached before execute and is given the same helper, whose session it
        // clears when logout ends.
        logoutHelper.setLogoutListener(new LogoutFinishedListener(this, logoutHelper));
        logoutHelper.execute(parent.parent.activity);
    }
}
