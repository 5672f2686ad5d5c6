/*
 * Click handler for the settings row in BatterySaveFragment. It hides the parent BatteryFragment's
 * tutorial layout with animation, then opens YStAutoBatterySettingActivity from the fragment,
 * which must be attached for getActivity() and startActivity.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.ui.activity.YStAutoBatterySettingActivity;

class SettingsClickListener implements View.OnClickListener {

    final BatterySaveFragment fragment;

    SettingsClickListener(BatterySaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ((BatteryFragment) fragment.getParentFragment()).getTutorialLayout().hideAnimated();

        Intent intent = new Intent(fragment.getActivity(), YStAutoBatterySettingActivity.class);
        fragment.startActivity(intent);
    }

}
