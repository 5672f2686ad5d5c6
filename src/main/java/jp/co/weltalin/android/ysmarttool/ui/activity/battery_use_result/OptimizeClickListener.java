/*
 * Forwards a click on the popup's optimize button to
 * YStBatteryUseResultActivity.onOptimizeClicked, which marks the popup dismissed; instances come
 * only from create.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import android.view.View;

final class OptimizeClickListener implements View.OnClickListener {
    private final YStBatteryUseResultActivity activity;

    private OptimizeClickListener(YStBatteryUseResultActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(YStBatteryUseResultActivity activity) {
        return new OptimizeClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onOptimizeClicked(view);
    }
}
