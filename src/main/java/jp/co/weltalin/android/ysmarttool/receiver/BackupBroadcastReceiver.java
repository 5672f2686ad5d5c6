/*
 * Loads an ad configuration on request. onReceive hands the intent to a BackupTask, which calls
 * loadAd on this receiver.
 */
package jp.co.weltalin.android.ysmarttool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ads.AdConfig;

public class BackupBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (null != intent) {
            new Thread(new BackupTask(this,context,intent)).run();
        }
    }

    final void loadAd(Context context, Intent intent) {
        // Any Exception from reading the extras or loading the ad is caught and discarded, so a
        // failure does not propagate out of the receiver; if either extra is missing, nothing is
        // loaded.
        try {
            if (intent.hasExtra("extra_space_id") && intent.hasExtra("extra_ad_position")) {
                String spaceid = intent.getStringExtra("extra_space_id");
                String adPosition = intent.getStringExtra("extra_ad_position");
                AdConfig config = new AdConfig(context.getApplicationContext(), "20157", adPosition, false);
                config.setSpaceId(spaceid);
                config.load();
            }
        } catch(Exception e) {

        }
    }
}
