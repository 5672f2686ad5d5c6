/*
 * Finishes the night-mode dialog without restoring brightness, so the chosen night level stays in
 * effect.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final QuickNightActivity activity;

    CancelClickListener(QuickNightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
