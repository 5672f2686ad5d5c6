package jp.co.weltalin.android.ysmarttool.ui.activity;

import java.util.List;
import java.util.Map;

/**
 * Only a(Map) reacts. Every other callback is an empty no-op.
 */
class SsoLoginListener implements jp.co.weltalin.yconnect.sso.d {

	final YStHomeActivity activity;

	SsoLoginListener(YStHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {}
	@Override
	public void b() {}
	@Override
	public void c() {}

	@Override
	public void a(String request) {}

	@Override
	public void a(String request, String failureCode, String description) {}

	@Override
	public void a(Map request) {
		// With no loginManager the response is dropped. It runs with the application context only
		// when accept() takes the request.
		if (null == activity.loginManager) {
			return;
		}
		if (activity.loginManager.accept(request)) {
			activity.loginManager.execute(activity.getApplicationContext());
		}
	}

	@Override
	public void a(Map request, List list) {}
	@Override
	public void b(Map request, List list) {}
	@Override
	public void c(Map request, List list) {}

	@Override
	public void d(Map request, List list) {}
	@Override
	public void d(Map request) {}

	@Override
	public void e(Map request) {}
	@Override
	public void b(Map request) {}
	@Override
	public void c(Map request) {}

}
