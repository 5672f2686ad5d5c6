/*
 * Keeps the open battery popup current. On each battery-changed broadcast it reads the percentage,
 * and only when that differs from the last one seen it redraws the level and the remaining-time
 * digits. At 100 percent it shows the finished title image.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;

class BatteryChangeReceiver extends BroadcastReceiver {
    final YStBatteryUseResultActivity activity;

    /**
     * Starts at 0, so the first broadcast updates the popup unless it too reports 0.
     */
    int lastLevel;

    BatteryChangeReceiver(YStBatteryUseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Power connect and disconnect broadcasts also reach this receiver but are ignored here.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            BatteryStatus batteryStatus = new BatteryStatus(intent);
            int level = batteryStatus.getPercent();

            if (level != lastLevel) {
                lastLevel = level;
                activity.updateBatteryLevel(lastLevel);
                activity.updateTimeDigits();
                if (lastLevel == 100) {
                    activity.titleImage.setImageResource(R.drawable.pop_img_status_finish);
                } else {
                    activity.titleImage.setImageResource(R.drawable.pop_img_status_end);
                }
            }
        }
    }
}
