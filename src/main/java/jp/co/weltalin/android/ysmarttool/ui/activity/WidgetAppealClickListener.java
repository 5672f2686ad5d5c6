/*
 * When tapped, reports the tap through TouchSender under a fixed event path, then shows an image
 * dialog built from the widget dialog drawable.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.widget.JustImageDialog;

class WidgetAppealClickListener implements View.OnClickListener {

	final YStAutoBatterySettingActivity activity;

	WidgetAppealClickListener(YStAutoBatterySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JustImageDialog dialog = new JustImageDialog(activity,
				R.drawable.widget_dialog);

		TouchSender manager = new TouchSender(activity);
		// The tap is reported before the dialog is shown.
		manager.touch("settings/widget_appeal/tap");

		dialog.show();
	}

}
