/*
 * Reports through TouchSender that the new widget appeal was tapped, using a fixed event path. A
 * new sender is built on each run.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class WidgetAppealTapRunnable implements Runnable {

	final YStAutoBatterySettingActivity activity;

	WidgetAppealTapRunnable(YStAutoBatterySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TouchSender manager = new TouchSender(activity);
		manager.touch("settings/widget_appeal/new/tap");
	}

}
