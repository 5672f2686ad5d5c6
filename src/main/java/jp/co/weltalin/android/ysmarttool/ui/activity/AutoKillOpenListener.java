/*
 * Opens the auto kill settings screen from the auto battery settings screen when its item is
 * tapped. The clicked view is not inspected.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;
import android.view.View;

class AutoKillOpenListener implements View.OnClickListener {

	final YStAutoBatterySettingActivity activity;

	AutoKillOpenListener(YStAutoBatterySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(
				new Intent(activity, YStAutoKillSettingActivity.class));
	}

}
