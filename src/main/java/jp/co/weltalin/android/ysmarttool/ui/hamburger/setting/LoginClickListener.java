/*
 * Forwards taps on the login item to SettingLayout.onLoginClick, together with the Activity, the
 * YConnectManager and the login state captured when the listener was made.
 * SettingLayout.updateLoginInfo builds a new one through create whenever it refreshes the item,
 * and that is what keeps the captured state current.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.setting;

import android.app.Activity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.system.YConnectManager;

final class LoginClickListener implements View.OnClickListener {

    private final SettingLayout layout;
    private final Activity activity;
    private final YConnectManager loginHelper;
    /**
     * Fixed at creation; a later login or logout is not seen here until updateLoginInfo replaces
     * the listener.
     */
    private final boolean loggedIn;

    private LoginClickListener(SettingLayout layout, Activity activity, YConnectManager loginHelper, boolean loggedIn) {
        this.layout = layout;
        this.activity = activity;
        this.loginHelper = loginHelper;
        this.loggedIn = loggedIn;
    }

    /**
     * View.OnClickListener の実体を生成します。
     *
     * @param layout    View
     * @param activity  Activity
     * @param helper    YConnectManager
     * @param loggedIn  ログインしているか
     * @return          リスナ
     */
    public static View.OnClickListener create(SettingLayout layout, Activity activity, YConnectManager helper, boolean loggedIn) {
        return new LoginClickListener(layout, activity, helper, loggedIn);
    }

    @Override
    public void onClick(View view) {
        layout.onLoginClick(activity, loginHelper, loggedIn, view);
    }
}
