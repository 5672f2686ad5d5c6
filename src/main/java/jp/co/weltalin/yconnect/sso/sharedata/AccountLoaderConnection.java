/*
 * Clears data in one bound SharedDataService for AccountLoader and reports completion through the
 * loader's shared counter. A failed clear is logged and still counted, so one bad service cannot
 * stop the loader from finishing.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;
import jp.co.weltalin.yconnect.sdk.SharedDataStub;

class AccountLoaderConnection implements ServiceConnection {

	private ISharedDataService service;
	final AccountLoader loader;
	private AccountLoader finisher;

	public AccountLoaderConnection(AccountLoader loader, AccountLoader finisher) {
		this.loader = loader;
		this.finisher = finisher;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.service = SharedDataStub.asInterface(service);
		
		try {
			// すべてのデータを削除
			this.service.clearData();
		} catch (Exception e) {
			Logger.error(loader.tag, "failed to delete shared data.");
			e.printStackTrace();
		}
		
		// With three successful binds the count starts at 3, and the third connection to arrive
		// brings it to 0 and triggers the finish.
		loader.connectCount--;

		if (loader.connectCount <= 0) {
			Logger.debug(loader.tag, "onServiceConnected end");
			this.finisher.onConnectionFinished();
		}
	}

}
