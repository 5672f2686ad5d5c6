/*
 * Closes the auto-kill settings activity when the view this listener is attached to is clicked.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final YStAutoKillSettingActivity activity;

    FinishClickListener2(YStAutoKillSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
