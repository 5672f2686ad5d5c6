/*
 * Android service whose onBind gives every client the same binder instance, built with this
 * service. All connections therefore share one SharedDataBinder.
 */
package jp.co.weltalin.yconnect.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SharedDataService extends Service {
    static final String TAG = SharedDataService.class.getSimpleName();
    private SharedDataStub binder = new SharedDataBinder(this);

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }
}
