/*
 * Opens the automatic battery-saving settings screen when its item is tapped and logs the tap;
 * SettingLayout.setAction attaches it to the LayoutBatterySetting item, passing itself and the
 * hosting Activity.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.common.log.EventLogger;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStAutoBatterySettingActivity;

/**
 * 自動省電力機能の設定ボタンが押されたときの処理をします
 */
class BatterySettingClickListener implements View.OnClickListener {
    final SettingLayout layout;
    final Activity activity;

    BatterySettingClickListener(SettingLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, YStAutoBatterySettingActivity.class);
        activity.startActivity(intent);
        // Uses the same "settings" category as the app settings item, with a different action
        // label, and runs only after startActivity returns without throwing.
        EventLogger.logEvent(activity, "settings", "auto_battery_save");
    }
}
