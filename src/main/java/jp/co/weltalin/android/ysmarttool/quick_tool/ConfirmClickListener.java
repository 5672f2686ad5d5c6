/*
 * Turns night mode off from the dialog: restoreBrightness clears the night state and puts back the
 * saved brightness, then the activity finishes.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final QuickNightActivity activity;

    ConfirmClickListener(QuickNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.manager.restoreBrightness(activity);
        activity.finish();
    }

}
