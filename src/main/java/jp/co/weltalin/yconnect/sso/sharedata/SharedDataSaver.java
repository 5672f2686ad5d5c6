/*
 * Writes one SharedData value to the SharedDataService of each available package. save binds one
 * SharedDataSaverConnection per package, each holding the data to write, and counts the successful
 * binds. Each connection writes and decrements that count, and the one that brings it to zero
 * calls onConnectionFinished. That call unbinds everything, notifies the callback and drops the
 * context. Null data or no successful bind finishes immediately.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.PackageVerifier;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataService;

public class SharedDataSaver {

	private Context context;
	String tag = SharedDataSaver.class.getSimpleName();
	int connectCount = 0;

	private List connections;

	private FinishCallback callback;
	private boolean finished;

	public SharedDataSaver(Context context) {
		this.context = context;
	}

	public void save(SharedData sharedData, FinishCallback callback) {
		this.callback = callback;
		this.finished = false;
		
		// Created before the null check so finish can iterate an empty list on that early path.
		connections = new ArrayList();

		// Nothing to write, so no service is bound and the callback is still notified.
		if (sharedData == null) {
			Logger.error(tag, "sharedData is null.");
			finish();
			return;
		}
		
		List list = PackageVerifier.getAvailablePackages(context);

		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			String str = (String) iterator.next();

			SharedDataSaverConnection connection = new SharedDataSaverConnection(
					this, sharedData, this);

			Intent intent = new Intent();
			intent.setClassName(str, SharedDataService.class.getName());

			boolean result = context.bindService(intent, connection,
					Context.BIND_AUTO_CREATE);

			if (result) {
				connectCount++;
			}

			connections.add(connection);
		}

		// No connection callback will ever arrive, so the save ends here.
		if (connectCount == 0) {
			Logger.error(tag, "bind service error.");
			finish();
		}
	}

	/**
	 * The finished flag limits this path to one unbind-and-notify, even if several connections
	 * reach zero.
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
			SharedDataSaverConnection connection = (SharedDataSaverConnection) iterator
					.next();
			context.unbindService(connection);
		}

		// The callback is told the save ended; the callback itself reports no success or failure.
		this.callback.onAppLoginReload();
		this.callback = null;
		this.context = null;
	}

}
