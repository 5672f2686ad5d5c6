/*
 * Completes a logout started from the deletion dialog. When LogoutHelper reports completion, it
 * saves the current time as the last logout time, clears the helper's session and opens
 * AppLoginActivity for a result.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Intent;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.sso.logout.LogoutHelper;
import jp.co.weltalin.yconnect.sso.logout.LogoutListener;

class LogoutFinishedListener implements LogoutListener {
    final LogoutTokenCallback parent;
    final LogoutHelper logoutHelper;

    LogoutFinishedListener(LogoutTokenCallback parent, LogoutHelper logoutHelper) {
        this.parent = parent;
        this.logoutHelper = logoutHelper;
    }

    @Override
    public void onLogoutFinished() {
        // parent.parent.parent walks from LogoutTokenCallback through DeleteDialogClickListener
        // and OneTapWebChromeClient to the one-tap activity.
        AppLoginStorage storage = new AppLoginStorage(parent.parent.parent.activity.getApplicationContext());
        String currentTime = String.valueOf(System.currentTimeMillis());
        Logger.debug(OneTapLoginViewActivity.TAG, "currentTime : " + currentTime);
        storage.saveLastLogoutTime(currentTime);
        logoutHelper.clearSession();

        // ログイン画面へ遷移する
        Intent intent = new Intent(parent.parent.parent.activity.getApplicationContext(), AppLoginActivity.class);
        // Request code 1000 is what the activity's onActivityResult receives when the login screen
        // returns.
        parent.parent.parent.activity.startActivityForResult(intent, 1000);
    }
}
