/*
 * Fetches the update XML over HTTP for YVersionCheckService. A 200 response with a body is saved
 * through the service's version manager and reported as complete, and a timeout is broadcast to
 * the service's receiver.
 */
package jp.co.weltalin.android.common.versioncheck;

import android.content.Intent;

import jp.co.weltalin.android.common.HttpRequestTask;

class DownloadTask extends HttpRequestTask {

	final YVersionCheckService service;

	DownloadTask(YVersionCheckService service, String url) {
		super(url);
		this.service = service;
	}

	@Override
	public boolean shouldNotifyComplete() {
		// Returns true only after the body has been saved; any other status, or a null body, gives
		// false.
		int statusCode = getStatusCode2();
		if (statusCode == 200) {
			String body = getResponseBody();
			if (body != null) {
				YVersionCheckService.versionManager.saveUpdateXml(body);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onComplete() {
		service.sendDownloadCompleted();
	}

	@Override
	public void onTimeout() {
		super.onTimeout();

		Intent intent = service.newReceiverIntent("jp.co.weltalin.android.common.versioncheck.downloadtimeout");
		service.sendBroadcast(intent);
	}
}
