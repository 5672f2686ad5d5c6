/*
 * Applies the auto battery save switch. It stores the new state, tells the battery save service
 * through an action intent, then turns the quick tool and the battery log on or off to match
 * isChecked.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;

class AutoBatterySaveSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final YStNotificationSettingActivity activity;

	AutoBatterySaveSwitchListener(
			YStNotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// クイックツールの ON / OFF を保存
		activity.quickToolPreferences.setQuickToolOn(isChecked);

		Intent intent;
		// オート電池セーブの ON / OFF をサービスに通知
		intent = new Intent(activity, YStBatterySaveService.class);
		intent.setAction("change_auto_battery_save");
		// The preference is written before the service is started, so the stored value already
		// matches isChecked when the intent is sent.
		activity.startService(intent);

		// クイックツールの有効/無効化を行う
		activity.setQuickToolEnabled(isChecked);

		// バッテリーログの有効/無効化を行う
		activity.setBatteryLogEnabled(isChecked);
	}

}
