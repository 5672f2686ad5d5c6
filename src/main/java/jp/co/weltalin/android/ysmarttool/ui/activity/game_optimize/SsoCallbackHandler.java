/*
 * The login listener that GameOptimizeActivity.requestShortcutPlacement passes to YConnectManager.
 * Only onLoginEvent acts: when the activity's tracker judges the result map as logged in, it logs
 * the login with the application context. Every other callback has an empty body.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ysmarttool.tracking.GameLoginTracker;

class SsoCallbackHandler implements jp.co.weltalin.yconnect.sso.LoginEventListener {

    final GameOptimizeActivity activity;

    SsoCallbackHandler(final GameOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginEvent(Map result) {
        // The field is read when the event arrives rather than when the handler is built. The null
        // check covers the case where it was never set.
        final GameLoginTracker shortcutHelper = activity.shortcutHelper;
        if ((shortcutHelper != null) && shortcutHelper.isLoggedIn(result)) {
            shortcutHelper.logLogin(activity.getApplicationContext());
        }
    }

    //以下未実装

    @Override
    public void onWebViewLogin() {
    }

    @Override
    public void onDeeplink(final Map sessionResult) {
    }
    @Override
    public void onOneTap(final Map userInfoResult) {
    }

    @Override
    public void onAnotherAccount(final Map status) {
    }

    @Override
    public void onLoginFailure(final String vertical) {
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginEnd() {
    }

    @Override
    public void onLoginResult(final String accessToken, final String refreshToken, final String idToken) {
    }

    @Override
    public void onLoginEventLogged(final Map sessionResult, final List expiry) {
    }

    @Override
    public void onDeeplinkLogged(final Map sessionResult, final List expiry) {
    }

    @Override
    public void onOneTapLogged(final Map userInfoResult, final List userInfoLaunchData) {
    }

    @Override
    public void onAnotherAccountLogged(final Map status, final List userInfoLaunchData) {
    }

    @Override
    public void onRefreshToken(final Map result) {
    }
}
