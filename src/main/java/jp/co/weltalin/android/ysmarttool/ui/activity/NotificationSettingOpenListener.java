/*
 * Opens the notification settings screen from the settings screen when the item is clicked. The
 * clicked view is not inspected.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;
import android.view.View;

class NotificationSettingOpenListener implements View.OnClickListener {

	final YStSettingActivity activity;

	NotificationSettingOpenListener(YStSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(
				new Intent(activity, YStNotificationSettingActivity.class));
	}

}
