package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ysmarttool.tracking.LoginHelper;

/**
 * Passed as the login callback from GameOptimizeActivity.requestShortcutPlacement. It holds the
 * activity to reach its shortcutHelper.
 */
class SsoCallbackHandler implements jp.co.weltalin.yconnect.sso.d {

    final GameOptimizeActivity activity;

    SsoCallbackHandler(final GameOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Map result) {
        final LoginHelper shortcutHelper = activity.shortcutHelper;
        // A login is logged only when a helper is stored and it reports this result as logged in.
        if ((shortcutHelper != null) && shortcutHelper.isLoggedIn(result)) {
            shortcutHelper.logLogin(activity.getApplicationContext());
        }
    }

    //以下未実装

    @Override
    public void a() {
    }

    @Override
    public void b(final Map sessionResult) {
    }
    @Override
    public void c(final Map userInfoResult) {
    }

    @Override
    public void d(final Map status) {
    }

    @Override
    public void a(final String vertical) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void a(final String accessToken, final String refreshToken, final String idToken) {
    }

    @Override
    public void a(final Map sessionResult, final List expiry) {
    }

    @Override
    public void b(final Map sessionResult, final List expiry) {
    }

    @Override
    public void c(final Map userInfoResult, final List userInfoLaunchData) {
    }

    @Override
    public void d(final Map status, final List userInfoLaunchData) {
    }

    @Override
    public void e(final Map result) {
    }
}
