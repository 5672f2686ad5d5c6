package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;
import android.widget.RadioButton;

class DefaultForwardClickListener implements View.OnClickListener {

	final YStNotificationSettingActivity activity;
	final RadioButton button;

	DefaultForwardClickListener(YStNotificationSettingActivity activity,
			RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		// Forwards the row click to the radio button so that the button's own click listener runs.
		button.performClick();
	}

}
