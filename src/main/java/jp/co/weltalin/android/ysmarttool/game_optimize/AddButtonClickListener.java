/*
 * Handles a tap on the add control of an AppGridAdapter grid by sending a touch event. It then
 * opens AddAppActivity with a no_apps extra that is true when the adapter's count is at most 1.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize.AddAppActivity;

class AddButtonClickListener implements View.OnClickListener {

    private final AppGridAdapter screen;

    AddButtonClickListener(AppGridAdapter screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        TouchSender tracker = new TouchSender(screen.context);
        tracker.touch("gameoptimize/main/add");

        Intent intent = new Intent(screen.context, AddAppActivity.class);
        intent.putExtra("no_apps", screen.count <= 1);
        screen.context.startActivity(intent);
    }

}
