/*
 * Opens the browser optimization detail settings screen over the settings screen when the item is
 * clicked. The clicked view is not inspected.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;
import android.view.View;

class BrowserOptimizationOpenListener implements View.OnClickListener {

	final YStSettingActivity activity;

	BrowserOptimizationOpenListener(YStSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity,
				YStBrowserOptimizationDetailSettingActivity.class));
	}

}
