/*
 * Writes the given SharedData into one bound SharedDataService for SharedDataSaver, then
 * decrements the saver's count of pending services. The connection that brings the count to zero
 * asks the saver to finish.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataStub;

class SharedDataSaverConnection implements ServiceConnection {

	private ISharedDataService service;
	final SharedDataSaver saver;
	/**
	 * The same instance is passed to every connection made by one save call.
	 */
	private SharedData sharedData;
	private SharedDataSaver finisher;

	public SharedDataSaverConnection(SharedDataSaver saver,
			SharedData sharedData, SharedDataSaver finisher) {
		this.saver = saver;
		this.sharedData = sharedData;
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
			// A failed write is only logged and still counted below, so the save always reaches
			// its finish.
			this.service.setData(sharedData);
		} catch (Exception e) {
			Logger.error(saver.tag, "failed to save shared data.");
			e.printStackTrace();
		}
		
		saver.connectCount--;

		// The "<= 0" test also covers a count driven below zero.
		if (saver.connectCount <= 0) {
	        Logger.debug(saver.tag, "onServiceConnected end");
			this.finisher.onConnectionFinished();
		}
	}

}
