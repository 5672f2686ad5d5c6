package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Forwards every callback to delegate only when it is non-null, so callers may pass null. owner is
 * stored but is not used by these methods.
 */
class YConnectCallbackWrapper implements jp.co.weltalin.yconnect.sso.d {

    final YConnectManager owner;
    final jp.co.weltalin.yconnect.sso.d delegate;
    final Context context;

    YConnectCallbackWrapper(YConnectManager owner, jp.co.weltalin.yconnect.sso.d delegate,
            Context context) {
        this.owner = owner;
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public void a(Map map) {
        if (delegate != null) {
            delegate.a(map);
        }
    }

    @Override
    public void b(Map map) {
        if (delegate != null) {
            delegate.b(map);
        }
    }

    @Override
    public void c(Map map) {
        if (delegate != null) {
            delegate.c(map);
        }
    }

    @Override
    public void a() {
        if (delegate != null) {
            delegate.a();
        }
    }

    @Override
    public void b() {
        if (delegate != null) {
            delegate.b();
        }
        // Runs after forwarding and whether or not a delegate exists. The context is the one given
        // at registration.
        jp.co.weltalin.android.ybackup.sdk.smarttool.k.b(context);
    }

    @Override
    public void d(Map map) {
        if (delegate != null) {
            delegate.d(map);
        }
        // As in b(), this runs after forwarding even when delegate is null.
        jp.co.weltalin.android.ybackup.sdk.smarttool.k.b(context);
    }

    @Override
    public void c() {
        if (delegate != null) {
            delegate.c();
        }
    }

    @Override
    public void a(Map map, List list) {
        if (delegate != null) {
            delegate.a(map, list);
        }
    }

    @Override
    public void b(Map map, List list) {
        if (delegate != null) {
            delegate.b(map, list);
        }
    }

    @Override
    public void a(String s) {
        if (delegate != null) {
            delegate.a(s);
        }
    }

    @Override
    public void c(Map map, List list) {
        if (delegate != null) {
            delegate.c(map, list);
        }
    }

    @Override
    public void e(Map map) {
        if (delegate != null) {
            delegate.e(map);
        }
    }

    @Override
    public void a(String s, String s1, String s2) {
        if (delegate != null) {
            delegate.a(s, s1, s2);
        }
    }

    @Override
    public void d(Map map, List list) {
        if (delegate != null) {
            delegate.d(map, list);
        }
    }

}
