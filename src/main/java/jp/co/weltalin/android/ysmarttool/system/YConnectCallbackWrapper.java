/*
 * Sits between the login library and an optional caller listener: each LoginEventListener callback
 * goes to the delegate when one was given and is dropped otherwise. onLoginEnd and
 * onAnotherAccount also call BackupFinisher.b with the stored Context after the delegate, even
 * when there is no delegate. YConnectManager installs a new wrapper before each login, so each
 * login attempt gets its own instance.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ybackup.sdk.smarttool.BackupFinisher;
import jp.co.weltalin.yconnect.sso.LoginEventListener;

class YConnectCallbackWrapper implements LoginEventListener {

    final YConnectManager owner;
    /**
     * Null when the login was started through YConnectManager.login. In that case the callbacks do
     * nothing except the two BackupFinisher.b calls.
     */
    final LoginEventListener delegate;
    /**
     * The Context of the Activity that started the login, passed on to BackupFinisher.b.
     */
    final Context context;

    YConnectCallbackWrapper(YConnectManager owner, LoginEventListener delegate,
            Context context) {
        this.owner = owner;
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public void onLoginEvent(Map map) {
        if (delegate != null) {
            delegate.onLoginEvent(map);
        }
    }

    @Override
    public void onDeeplink(Map map) {
        if (delegate != null) {
            delegate.onDeeplink(map);
        }
    }

    @Override
    public void onOneTap(Map map) {
        if (delegate != null) {
            delegate.onOneTap(map);
        }
    }

    @Override
    public void onWebViewLogin() {
        if (delegate != null) {
            delegate.onWebViewLogin();
        }
    }

    @Override
    public void onLoginEnd() {
        if (delegate != null) {
            delegate.onLoginEnd();
        }
        // Runs after the delegate has been notified, so the delegate's handling comes first.
        BackupFinisher.b(context);
    }

    @Override
    public void onAnotherAccount(Map map) {
        if (delegate != null) {
            delegate.onAnotherAccount(map);
        }
        BackupFinisher.b(context);
    }

    @Override
    public void onLoginStart() {
        if (delegate != null) {
            delegate.onLoginStart();
        }
    }

    @Override
    public void onLoginEventLogged(Map map, List list) {
        if (delegate != null) {
            delegate.onLoginEventLogged(map, list);
        }
    }

    @Override
    public void onDeeplinkLogged(Map map, List list) {
        if (delegate != null) {
            delegate.onDeeplinkLogged(map, list);
        }
    }

    @Override
    public void onLoginFailure(String s) {
        if (delegate != null) {
            delegate.onLoginFailure(s);
        }
    }

    @Override
    public void onOneTapLogged(Map map, List list) {
        if (delegate != null) {
            delegate.onOneTapLogged(map, list);
        }
    }

    @Override
    public void onRefreshToken(Map map) {
        if (delegate != null) {
            delegate.onRefreshToken(map);
        }
    }

    @Override
    public void onLoginResult(String s, String s1, String s2) {
        if (delegate != null) {
            delegate.onLoginResult(s, s1, s2);
        }
    }

    @Override
    public void onAnotherAccountLogged(Map map, List list) {
        if (delegate != null) {
            delegate.onAnotherAccountLogged(map, list);
        }
    }

}
