/*
 * Checks only the soft radio button and calls setSoftMode, which sets brightness 27; level 27 maps
 * to filter alpha 0, so the overlay is removed.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.view.View;

class SoftModeClickListener implements View.OnClickListener {
    final QuickNightActivity activity;

    SoftModeClickListener(QuickNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hardRadio.setChecked(false);
        activity.middleRadio.setChecked(false);
        activity.softRadio.setChecked(true);
        activity.setSoftMode();
    }

}
