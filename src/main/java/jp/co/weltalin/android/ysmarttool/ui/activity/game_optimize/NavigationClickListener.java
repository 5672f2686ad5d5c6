/*
 * AddAppActivity uses this toolbar navigation handler only on API 17. It navigates up to the
 * activity's declared parent through NavUtils and bypasses returnToGameOptimize.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import android.support.v4.app.NavUtils;
import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final AddAppActivity activity;

    NavigationClickListener(final AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavUtils.navigateUpFromSameTask(activity);
    }
}
