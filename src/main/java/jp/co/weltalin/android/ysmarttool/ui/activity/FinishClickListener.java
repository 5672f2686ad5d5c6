/*
 * A click listener that finishes the notification settings activity. The clicked view is not
 * inspected.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final YStNotificationSettingActivity activity;

	FinishClickListener(YStNotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 終了しメイン画面へ戻る
		activity.finish();
	}

}
