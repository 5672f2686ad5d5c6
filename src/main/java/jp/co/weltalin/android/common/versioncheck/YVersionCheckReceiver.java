package jp.co.weltalin.android.common.versioncheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives YVersionCheckService's broadcasts. A show request opens the update dialog with the
 * extras the service sent; download completed and download timeout need nothing here.
 */
public class YVersionCheckReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("jp.co.weltalin.android.common.versioncheck.showupdatedialog".equals(intent.getAction())) {
			YVersionCheckDialogActivity.launch(context, intent.getExtras());
		}
	}
}
