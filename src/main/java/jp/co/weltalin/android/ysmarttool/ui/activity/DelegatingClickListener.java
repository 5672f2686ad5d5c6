/*
 * Forwards a click on one view to the view given at construction by calling its performClick, so
 * both views end up in the same handler.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final YStAutoBatterySettingActivity activity;
    private View view;

    DelegatingClickListener(YStAutoBatterySettingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.performClick();
    }
}
