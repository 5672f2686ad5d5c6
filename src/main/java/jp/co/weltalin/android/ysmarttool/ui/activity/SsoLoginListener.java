package jp.co.weltalin.android.ysmarttool.ui.activity;

import java.util.List;
import java.util.Map;

/**
 * Only onLoginEvent reacts. Every other callback is an empty no-op.
 */
class SsoLoginListener implements jp.co.weltalin.yconnect.sso.LoginEventListener {

	final YStHomeActivity activity;

	SsoLoginListener(YStHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWebViewLogin() {}
	@Override
	public void onLoginEnd() {}
	@Override
	public void onLoginStart() {}

	@Override
	public void onLoginFailure(String request) {}

	@Override
	public void onLoginResult(String request, String failureCode, String description) {}

	@Override
	public void onLoginEvent(Map request) {
		// With no loginManager the response is dropped. It runs with the application context only
		// when isLoggedIn() takes the request.
		if (null == activity.loginManager) {
			return;
		}
		if (activity.loginManager.isLoggedIn(request)) {
			activity.loginManager.logLoginHeader(activity.getApplicationContext());
		}
	}

	@Override
	public void onLoginEventLogged(Map request, List list) {}
	@Override
	public void onDeeplinkLogged(Map request, List list) {}
	@Override
	public void onOneTapLogged(Map request, List list) {}

	@Override
	public void onAnotherAccountLogged(Map request, List list) {}
	@Override
	public void onAnotherAccount(Map request) {}

	@Override
	public void onRefreshToken(Map request) {}
	@Override
	public void onDeeplink(Map request) {}
	@Override
	public void onOneTap(Map request) {}

}
