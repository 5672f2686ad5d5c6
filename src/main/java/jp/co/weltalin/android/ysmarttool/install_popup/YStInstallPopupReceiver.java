/*
 * Starts the install popup for a newly added package and passes on its uid. It does nothing when
 * the broadcast marks a replacement of an existing package or when the install dialog setting is
 * off.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

public class YStInstallPopupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean replacing = intent.getExtras().getBoolean(Intent.EXTRA_REPLACING);
        if (replacing) {
            return;
        }

        // The setting defaults to true, so the popup shows until the user turns it off.
        if (!AppPreferences.getInstance().getBooleanOrDefault(context, "settings_install_dialog", true)) {
            return;
        }
        int uid = intent.getExtras().getInt(Intent.EXTRA_UID);
        Intent newIntent = new Intent(context, YStInstallPopupActivity.class);
        // NEW_TASK is required when starting an activity from a receiver's context. NO_HISTORY
        // keeps the popup out of the back stack once the user leaves it.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        newIntent.putExtra(Intent.EXTRA_UID, uid);
        context.startActivity(newIntent);
    }
}
