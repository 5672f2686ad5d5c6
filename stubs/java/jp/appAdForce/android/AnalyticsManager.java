// Stand-in for the F.O.X ad-measurement SDK's session counter (vendor-distributed, no registry
// serves it). It counts the session starts it is told of, where the SDK would report them.
package jp.appAdForce.android;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsManager {

    public static void sendStartSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_ad_force", Context.MODE_PRIVATE);
        prefs.edit().putInt("sessions", prefs.getInt("sessions", 0) + 1).apply();
    }
}
