/*
 * Static helpers that start another app by package name, fall back to its store page through a
 * market URI, and check whether a package is installed.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppLauncher {
    private static final String TAG = AppLauncher.class.getSimpleName();


    /**
     * Returns true only when a launch intent exists and starts. A missing intent or an
     * ActivityNotFoundException opens the store page instead and returns false.
     */
    public static boolean launchApp(Context context, String target, String referrer) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = null;
        try {
            i = packageManager.getLaunchIntentForPackage(target);
            if (i != null) {
                // Needed because the context passed in may not be an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return true;
            }
        } catch (ActivityNotFoundException ex) {
        }

        openMarket(context, target, referrer);
        return false;
    }


    public static void openMarket(Context context, String target, String referrer) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("market");
        builder.authority("details");
        builder.appendQueryParameter("id", target);
        if (referrer != null) {
            builder.appendQueryParameter("referrer", referrer);
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(builder.build());

        // If nothing handles the market URI, nothing is opened.
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
        }
    }


    public static final boolean isInstalled(Context context, String target) {
        boolean found = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Throws NameNotFoundException for an absent package, which leaves found false.
            packageManager.getPackageInfo(target, 0);
            found = true;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return found;
    }
}
