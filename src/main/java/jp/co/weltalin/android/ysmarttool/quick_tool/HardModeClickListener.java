/*
 * Checks only the hard radio button and calls setHardMode, which sets brightness 25 and redraws
 * the night filter; level 25 maps to alpha 150.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.view.View;

class HardModeClickListener implements View.OnClickListener {
    final QuickNightActivity activity;

    HardModeClickListener(QuickNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hardRadio.setChecked(true);
        activity.middleRadio.setChecked(false);
        activity.softRadio.setChecked(false);
        activity.setHardMode();
    }

}
