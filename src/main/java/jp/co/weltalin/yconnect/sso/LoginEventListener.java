/*
 * Defines the callbacks that LoginEventDispatcher invokes. They cover start and end, failure,
 * result, and pairs of an event plus a Logged variant that also carries the parameter name list.
 */
package jp.co.weltalin.yconnect.sso;

import java.util.EventListener;
import java.util.List;
import java.util.Map;

public interface LoginEventListener extends EventListener {
    void onWebViewLogin();
    void onLoginFailure(String errorCode);
    /**
     * dispatchLoginResult fills these three positions with its isLogin, multiClientId and
     * isBackground strings, in that order.
     */
    void onLoginResult(String result, String deepLink, String session);
    void onLoginEvent(Map eventInfo);
    void onLoginEventLogged(Map eventInfo, List parameterNameList);
    void onLoginStart();
    void onDeeplink(Map eventInfo);
    void onDeeplinkLogged(Map eventInfo, List parameterNameList);
    void onLoginEnd();
    void onOneTap(Map eventInfo);
    void onOneTapLogged(Map eventInfo, List parameterNameList);
    void onAnotherAccount(Map eventInfo);
    void onAnotherAccountLogged(Map eventInfo, List parameterNameList);
    void onRefreshToken(Map eventInfo);
}
