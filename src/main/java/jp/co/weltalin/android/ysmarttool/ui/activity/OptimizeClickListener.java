/*
 * Switches the home screen to the optimize tab. A tap on the selected tab is ignored; otherwise
 * the battery tab is cleared and a new fragment is shown under the tag "optimize".
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.ui.battery.OptimizeFragment;

class OptimizeClickListener implements View.OnClickListener {

	final YStHomeActivity activity;

	OptimizeClickListener(YStHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!view.isSelected()) {
			view.setSelected(true);
			activity.tabBattery.setSelected(false);
			activity.showFragment(
					new OptimizeFragment(),
					"optimize");
		}
	}

}
