/*
 * Selects quick tool mode 2 on the notification settings screen.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;
import android.widget.RadioButton;

class ThirdOptionRadioListener implements View.OnClickListener {

	final YStNotificationSettingActivity activity;
	final RadioButton firstButton;
	final RadioButton secondButton;
	final RadioButton thirdButton;

	ThirdOptionRadioListener(
			YStNotificationSettingActivity activity,
			RadioButton first, RadioButton second, RadioButton third) {
		this.activity = activity;
		this.firstButton = first;
		this.secondButton = second;
		this.thirdButton = third;
	}

	@Override
	public void onClick(View view) {
		// Only the first button ends up checked for mode 2. The second and third buttons go with
		// modes 0 and 1 in the other option listeners.
		firstButton.setChecked(true);
		secondButton.setChecked(false);
		thirdButton.setChecked(false);
		activity.saveQuickToolMode(2);
	}

}
