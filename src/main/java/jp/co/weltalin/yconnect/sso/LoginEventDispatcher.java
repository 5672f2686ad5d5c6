/*
 * Forwards login events to a single registered LoginEventListener. dispatchEvent chooses the
 * listener method from YConnectManager's current loginMode string, and the other dispatch methods
 * pass their arguments straight through. The listener starts as null and every method calls it
 * directly, so setListener must run before any dispatch; clearListener returns to that state.
 */
package jp.co.weltalin.yconnect.sso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.yconnect.YConnectManager;

public class LoginEventDispatcher {
    private static final String TAG = YConnectManager.class.getSimpleName();

    private LoginEventListener listener = null;

    public void dispatchEvent(HashMap eventInfo) {
        YConnectManager manager = YConnectManager.getInstance();
        // A String switch throws NullPointerException if loginMode is null; an unknown mode falls
        // to default and notifies nobody.
        switch (manager.loginMode) {
            case "app_zerotap":
            case "app_promotion":
                listener.onLoginEvent(eventInfo);
                break;
            case "app_login_refresh_token":
                // In refresh-token mode the listener receives a null map instead of eventInfo.
                listener.onLoginEvent((Map) null);
                break;
            case "app_deeplink":
                listener.onDeeplink(eventInfo);
                break;
            case "app_onetap":
                listener.onOneTap(eventInfo);
                break;
            case "webview_yconnect":
                listener.onWebViewLogin();
                break;
            case "app_login_another_account":
                listener.onAnotherAccount(eventInfo);
                break;
            default:
                break;
        }
    }

    public void dispatchLoginStart() {
        listener.onLoginStart();
    }

    /**
     * ログイン確認画面の表示. ログイン開始として通知する.
     */
    public void dispatchConfirmationEvent(HashMap eventInfo) {
        // eventInfo is ignored; the confirmation screen is reported as an ordinary login start.
        listener.onLoginStart();
    }

    /**
     * ユーザーがログインをスキップした.
     */
    public void notifySkipped() {
        // Skipping is reported as a failure with the code login_skiped, spelled exactly so, and
        // listeners must compare against that string.
        listener.onLoginFailure("login_skiped");
    }

    public void dispatchLoginEnd() {
        listener.onLoginEnd();
    }

    public void dispatchEventLogged(HashMap eventInfo, List parameterNameList) {
        listener.onLoginEventLogged(eventInfo, parameterNameList);
    }

    public void dispatchDeeplinkLogged (Map eventInfo, List parameterNameList) {
        listener.onDeeplinkLogged(eventInfo, parameterNameList);
    }

    public void dispatchRefreshToken(HashMap eventInfo) {
        listener.onRefreshToken(eventInfo);
    }

    public void dispatchOneTapLogged (HashMap eventInfo, List parameterNameList) {
        listener.onOneTapLogged(eventInfo, parameterNameList);
    }

    public void dispatchAnotherAccountLogged (HashMap eventInfo, List parameterNameList) {
        listener.onAnotherAccountLogged(eventInfo, parameterNameList);
    }
    public void dispatchLoginFailure(String error) {
        listener.onLoginFailure(error);
    }

    public void dispatchLoginResult(String isLogin, String multiClientId, String isBackground) {
        listener.onLoginResult(isLogin, multiClientId, isBackground);
    }

    /**
     * Replaces any earlier listener, because only one is held at a time.
     */
    public void setListener(LoginEventListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
