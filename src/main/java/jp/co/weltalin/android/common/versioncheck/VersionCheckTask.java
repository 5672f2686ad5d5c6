/*
 * Timer job: each run asks the service to start downloading the update XML.
 */
package jp.co.weltalin.android.common.versioncheck;

import java.util.TimerTask;

class VersionCheckTask extends TimerTask {

	final YVersionCheckService service;

	VersionCheckTask(YVersionCheckService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.startDownload();
	}
}
