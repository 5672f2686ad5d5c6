/*
 * Rewrites a URI's query into a market details URI and asks the activity to open it, ignoring
 * devices with no handler.
 */
package jp.co.weltalin.android.ysmarttool.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class MarketLauncher {

    private Activity activity;

    public MarketLauncher(Activity activity) {
        this.activity = activity;
    }

    public void openMarket(Uri uri) {
        Uri marketUri = Uri.parse("market://details?" + uri.getQuery());
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app can handle the market scheme on this device
        }
    }
}
