/*
 * Handles the choice of the remaining percent style for the battery log notification icon. It
 * checks the first button, unchecks the second and saves the style through the notification
 * setting activity. Both buttons are set here rather than left to the widgets.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import jp.co.weltalin.android.ysmarttool.quick_tool.NotificationIconStyle;

class RemainPercentRadioListener implements View.OnClickListener {

	final YStNotificationSettingActivity activity;
	final RadioButton first;
	final RadioButton second;

	RemainPercentRadioListener(YStNotificationSettingActivity activity,
			RadioButton first, RadioButton second) {
		this.activity = activity;
		this.first = first;
		this.second = second;
	}

	@Override
	public void onClick(View view) {
		first.setChecked(true);
		second.setChecked(false);
		activity.saveBatteryLogMode(NotificationIconStyle.REMAIN_PERCENT);
	}

}
