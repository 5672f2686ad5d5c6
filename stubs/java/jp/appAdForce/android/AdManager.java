// Stand-in for the F.O.X ad-measurement SDK's conversion sender (vendor-distributed, no registry
// serves it). The first conversion of the install is requested from the given URL on a thread.
package jp.appAdForce.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.net.URL;

public class AdManager {
    final Context context;

    public AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sendConversion(final String url) {
        SharedPreferences prefs = context.getSharedPreferences("app_ad_force", Context.MODE_PRIVATE);
        if (prefs.getBoolean("converted", false)) {
            return;
        }
        prefs.edit().putBoolean("converted", true).apply();
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    // the SDK retries on a later start; here the try is simply over
                }
            }
        }).start();
    }
}
