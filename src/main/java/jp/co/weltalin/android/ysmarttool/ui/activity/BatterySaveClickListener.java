/*
 * Switches the home screen to the battery save tab.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.ui.battery.BatteryFragment;

/**
 * Class for listener on YStHomeActivity
 */
class BatterySaveClickListener implements View.OnClickListener {

	final YStHomeActivity activity;

	BatterySaveClickListener(YStHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A tap on the tab that is already selected does nothing, so the fragment is not rebuilt.
		// Otherwise this tab is selected, the optimize tab is cleared and a new fragment is shown
		// under the tag "battery_save".
		if (!view.isSelected()) {
			view.setSelected(true);
			activity.tabOptimize.setSelected(false);
			activity.showFragment(
					new BatteryFragment(),
					"battery_save");
		}
	}

}
