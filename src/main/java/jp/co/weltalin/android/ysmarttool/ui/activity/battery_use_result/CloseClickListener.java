/*
 * Forwards a click on the popup's close button to YStBatteryUseResultActivity.onCloseClicked; the
 * private constructor leaves create as the only way to build one.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final YStBatteryUseResultActivity activity;

    private CloseClickListener(YStBatteryUseResultActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(YStBatteryUseResultActivity activity) {
        return new CloseClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCloseClicked(view);
    }
}
