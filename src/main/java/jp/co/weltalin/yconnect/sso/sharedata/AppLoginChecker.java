/*
 * Looks for shared login data in the SharedDataService of each available package and reports the
 * first non-null result. check binds one AppLoginConnection per package and counts successful
 * binds. Each connection stores what it fetched in sharedData. A non-null result ends the search
 * at once, while null results only decrement the count, and when it reaches zero the search ends
 * with null. onServiceFinished then unbinds all connections, passes the data to the callback and
 * drops the context.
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

public class AppLoginChecker {

	private Context context;
	String tag = AppLoginChecker.class.getSimpleName();

	/**
	 * Reset on each check; counts bound services that have not yet returned data.
	 */
	int connectCount;

	private List connections;

	private SharedDataCallback callback;
	private boolean finished;

	/**
	 * Written by each connection after fetching; the constructor of each new connection resets it
	 * to null.
	 */
	SharedData sharedData;

	public AppLoginChecker(Context context) {
		this.context = context;
	}

	public void check(SharedDataCallback callback) {
		this.callback = callback;
		this.finished = false;

		List list = PackageVerifier.getAvailablePackages(context);

		connectCount = 0;
		connections = new ArrayList();

		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();

			AppLoginConnection connection = new AppLoginConnection(this, this);

			// Sets the service's class name as the intent action as well as naming the exact
			// component.
			Intent intent = new Intent(SharedDataService.class.getName());
			intent.setClassName(packageName, SharedDataService.class.getName());

			boolean result = context.bindService(intent, connection,
					Context.BIND_AUTO_CREATE);

			if (result) {
				connectCount++;
			}

			connections.add(connection);
		}

		// No bind succeeded, so the callback gets null directly.
		if (connectCount == 0) {
			Logger.error(tag, "bind service error.");
			finish(null);
		}
	}

	/**
	 * Synchronized and guarded by finished, so only the first report reaches the callback and
	 * later ones are ignored.
	 */
	synchronized void onServiceFinished(SharedData data) {
		Logger.debug(tag, "onServiceFinished.");
		
        if (finished == false) {
            finished = true;

	        finish(data);
	    } 
	}

	private void finish(SharedData data) {
        Iterator iterator = connections.iterator();
        while (iterator.hasNext()) {
            AppLoginConnection connection = (AppLoginConnection) iterator
                    .next();
            context.unbindService(connection);
        }

        // data is null when no service returned anything or no bind succeeded.
        this.callback.onSharedDataReceived(data);
        this.callback = null;
		this.context = null;
	}
}
