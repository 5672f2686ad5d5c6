/*
 * Receives Y!Connect login events and forwards two of them to the tracker of its SettingLayout,
 * logging a login or, when login ends, a logout. SettingLayout.createCallback builds one instance
 * per login attempt, and the tracker is read from the layout as each event arrives, so a tracker
 * set later still applies.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.setting;

import java.util.List;
import java.util.Map;

/**
 * Y!Connect ログイン情報を受け取る用のコールバッククラス
 */
class LoginCallback implements jp.co.weltalin.yconnect.sso.LoginEventListener {
    final SettingLayout layout;

    LoginCallback(SettingLayout layout) {
        this.layout = layout;
    }

    /**
     * True when either the context or the tracker is missing; logLogin and logLogout need both,
     * and the tracker stays null until setTracker is given one.
     */
    boolean isUnavailable() {
        return layout.getContext() == null || layout.tracker == null;
    }

    /**
     * Only this method and onLoginEnd() send events; every other override does nothing.
     */
    @Override public void onLoginEvent(Map map) {
        if (!isUnavailable()) {
            layout.tracker.logLogin(layout.getContext());
        }
    }

    @Override public void onDeeplink(Map map) {
    }

    @Override public void onOneTap(Map map) {
    }

    @Override public void onWebViewLogin() {
    }

    @Override public void onLoginEnd() {
        if (!isUnavailable()) {
            layout.tracker.logLogout(layout.getContext());
        }
    }

    @Override public void onAnotherAccount(Map map) {
    }

    @Override public void onLoginStart() {
    }

    @Override public void onLoginEventLogged(Map map, List list) {
    }

    @Override public void onDeeplinkLogged(Map map, List list) {
    }

    @Override public void onLoginFailure(String transaction) {
    }

    @Override public void onOneTapLogged(Map map, List list) {
    }

    @Override public void onRefreshToken(Map map) {
    }

    @Override public void onLoginResult(String message, String urlValue, String allowUrls) {
    }

    @Override public void onAnotherAccountLogged(Map map, List list) {
    }
}
