package jp.co.weltalin.android.ysmarttool.ui.hamburger.setting;

import java.util.List;
import java.util.Map;

/**
 * Y!Connect ログイン情報を受け取る用のコールバッククラス
 */
class LoginCallback implements jp.co.weltalin.yconnect.sso.d {
    /**
     * Keeps the layout reachable for as long as the login flow holds this callback.
     */
    final SettingLayout layout;

    LoginCallback(SettingLayout layout) {
        this.layout = layout;
    }

    /**
     * True when there is no context or setTracker was never called. Events are then dropped rather
     * than sent.
     */
    boolean isUnavailable() {
        return layout.getContext() == null || layout.tracker == null;
    }

    /**
     * Only this method and b() send events; every other override does nothing.
     */
    @Override public void a(Map map) {
        if (!isUnavailable()) {
            layout.tracker.sendLoginEvent(layout.getContext());
        }
    }

    @Override public void b(Map map) {
    }

    @Override public void c(Map map) {
    }

    @Override public void a() {
    }

    @Override public void b() {
        if (!isUnavailable()) {
            layout.tracker.sendLogoutEvent(layout.getContext());
        }
    }

    @Override public void d(Map map) {
    }

    @Override public void c() {
    }

    @Override public void a(Map map, List list) {
    }

    @Override public void b(Map map, List list) {
    }

    @Override public void a(String transaction) {
    }

    @Override public void c(Map map, List list) {
    }

    @Override public void e(Map map) {
    }

    @Override public void a(String message, String urlValue, String allowUrls) {
    }

    @Override public void d(Map map, List list) {
    }
}
