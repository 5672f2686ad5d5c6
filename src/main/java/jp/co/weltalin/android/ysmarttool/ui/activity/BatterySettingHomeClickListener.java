/*
 * Click handler on the battery settings screen that returns to the home activity.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;
import android.view.View;

class BatterySettingHomeClickListener implements View.OnClickListener {
    final YStAutoBatterySettingActivity activity;

    BatterySettingHomeClickListener(YStAutoBatterySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, YStHomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing home activity in its task instead of
        // stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
