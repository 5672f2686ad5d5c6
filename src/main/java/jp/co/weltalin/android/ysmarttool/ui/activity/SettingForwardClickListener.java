/*
 * Forwards a click on the settings row to its radio button, so tapping the row has the same effect
 * as tapping the button.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;
import android.widget.RadioButton;

class SettingForwardClickListener implements View.OnClickListener {

	final YStNotificationSettingActivity activity;
	final RadioButton button;

	SettingForwardClickListener(
			YStNotificationSettingActivity activity, RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		button.performClick();
	}

}
