/*
 * Selects quick tool mode 0 on the notification settings screen.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;
import android.widget.RadioButton;

class FirstOptionRadioListener implements View.OnClickListener {

	final YStNotificationSettingActivity activity;
	final RadioButton firstButton;
	final RadioButton secondButton;
	final RadioButton thirdButton;

	FirstOptionRadioListener(
			YStNotificationSettingActivity activity,
			RadioButton first, RadioButton second, RadioButton third) {
		this.activity = activity;
		this.firstButton = first;
		this.secondButton = second;
		this.thirdButton = third;
	}

	@Override
	public void onClick(View view) {
		// Only the second button ends up checked for mode 0. Across the three option listeners,
		// mode 1 goes with the third button and mode 2 with the first.
		firstButton.setChecked(false);
		secondButton.setChecked(true);
		thirdButton.setChecked(false);
		activity.saveQuickToolMode(0);
	}

}
