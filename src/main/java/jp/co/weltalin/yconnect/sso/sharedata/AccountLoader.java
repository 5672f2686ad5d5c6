/*
 * Clears shared data in every available package's SharedDataService. load binds one
 * AccountLoaderConnection per package from PackageVerifier and counts the successful binds in
 * connectCount. Each connection clears its service and decrements that count, and the one that
 * brings it to zero calls onConnectionFinished. That call unbinds every connection, notifies the
 * callback and drops the context. If no bind succeeds, load finishes at once.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.PackageVerifier;
import jp.co.weltalin.yconnect.sdk.SharedDataService;

public class AccountLoader {

	private Context context;
	String tag = AccountLoader.class.getSimpleName();
	/**
	 * Bound services still waiting to connect; AccountLoaderConnection decrements it.
	 */
	int connectCount = 0;

	private List connections;

	private AccountCallback callback;
	/**
	 * Set by onConnectionFinished so the unbind-and-notify step runs only once per load.
	 */
	private boolean finished;

	public AccountLoader(Context context) {
		this.context = context;
	}

	public void load(AccountCallback callback) {
		this.callback = callback;
		this.finished = false;
		
		List list = PackageVerifier.getAvailablePackages(context);

		connections = new ArrayList();

		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			String str = (String) iterator.next();

			AccountLoaderConnection connection = new AccountLoaderConnection(
					this, this);

			Intent intent = new Intent();
			intent.setClassName(str, SharedDataService.class.getName());

			// BIND_AUTO_CREATE starts the service if needed; true means a later onServiceConnected
			// is expected.
			boolean result = context.bindService(intent, connection,
					Context.BIND_AUTO_CREATE);

			if (result) {
				connectCount++;
			}

			// Every connection is kept, bound or not, so finish visits each one.
			connections.add(connection);
		}

		// With no successful bind, no connection callback will come to finish the work, so it is
		// done here.
		if (connectCount == 0) {
			Logger.error(tag, "bind service error.");
			finish();
		}
	}

    /**
     * Synchronized so two connections reaching zero together cannot both run finish.
     */
    final synchronized void onConnectionFinished() {
        if (finished == false) {
            finished = true;

            finish();
        }
    }

	private void finish() {
		Iterator iterator = connections.iterator();
		while (iterator.hasNext()) {
			AccountLoaderConnection connection = (AccountLoaderConnection) iterator
					.next();
			context.unbindService(connection);
		}

		this.callback.onLoaded();
		// Releasing the callback and context makes the loader unusable until a new instance is
		// made.
		this.callback = null;
		this.context = null;
	}
}
