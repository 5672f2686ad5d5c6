/*
 * Checks only the middle radio button and calls setMiddleMode, which sets brightness 26 and
 * redraws the night filter; level 26 maps to alpha 100.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.view.View;

class MiddleModeClickListener implements View.OnClickListener {
    final QuickNightActivity activity;

    MiddleModeClickListener(QuickNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hardRadio.setChecked(false);
        activity.middleRadio.setChecked(true);
        activity.softRadio.setChecked(false);
        activity.setMiddleMode();
    }

}
