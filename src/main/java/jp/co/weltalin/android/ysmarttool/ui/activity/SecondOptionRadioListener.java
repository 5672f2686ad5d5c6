/*
 * Selects quick tool mode 1 on the notification settings screen.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;
import android.widget.RadioButton;

class SecondOptionRadioListener implements View.OnClickListener {

	final YStNotificationSettingActivity activity;
	final RadioButton firstButton;
	final RadioButton secondButton;
	final RadioButton thirdButton;

	SecondOptionRadioListener(
			YStNotificationSettingActivity activity,
			RadioButton first, RadioButton second, RadioButton third) {
		this.activity = activity;
		this.firstButton = first;
		this.secondButton = second;
		this.thirdButton = third;
	}

	@Override
	public void onClick(View view) {
		// Only the third button ends up checked for mode 1. The first and second buttons go with
		// modes 2 and 0 in the other option listeners.
		firstButton.setChecked(false);
		secondButton.setChecked(false);
		thirdButton.setChecked(true);
		activity.saveQuickToolMode(1);
	}

}
