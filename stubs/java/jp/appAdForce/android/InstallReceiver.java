// Stand-in for the F.O.X ad-measurement SDK's install-referrer receiver (vendor-distributed, no
// registry serves it). It keeps the last referrer it was handed, where the SDK would report it.
package jp.appAdForce.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        context.getSharedPreferences("app_ad_force", Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).apply();
    }
}
