/*
 * Fetches shared data from one bound SharedDataService for AppLoginChecker. A non-null result ends
 * the checker's search at once. A null or failed fetch decrements the shared count, and the last
 * such connection ends the search with null.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;
import jp.co.weltalin.yconnect.sdk.SharedDataStub;

class AppLoginConnection implements ServiceConnection {

    private ISharedDataService service;
	final AppLoginChecker checker;
	private AppLoginChecker finisher;

    public AppLoginConnection(AppLoginChecker checker, AppLoginChecker finisher) {
		this.checker = checker;
		this.finisher = finisher;
		// Clears any earlier result while check is still building its connections, before any
		// service can answer.
		this.checker.sharedData = null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	Logger.debug(checker.tag, "onServiceDisconnected.");

        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	Logger.debug(checker.tag, "onServiceConnected.");

        this.service = SharedDataStub.asInterface(service);
        
        try {
            // If getData throws, sharedData keeps its earlier value.
            checker.sharedData = this.service.getData();
        } catch (Exception e) {
        	Logger.error(checker.tag, "failed to get shared data.");
            e.printStackTrace();
        }

        // 共有データを取得できた場合は終了
        if (checker.sharedData != null) {
	        Logger.debug(checker.tag, "onServiceConnected end");
			this.finisher.onServiceFinished(checker.sharedData);
        } else {
        	checker.connectCount--;

        	// Only after every bound service came back empty does the search end with null.
        	if (checker.connectCount <= 0) {
    	        Logger.debug(checker.tag, "onServiceConnected end");
        		this.finisher.onServiceFinished(null);
        	}
        }
    }

}
