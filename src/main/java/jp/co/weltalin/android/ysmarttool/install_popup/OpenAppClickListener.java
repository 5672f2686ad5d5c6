/*
 * Handles the popup's open button. It logs the tap, hands the new app's first package and its icon
 * position to OptimizeBeforeAppLaunchActivity, and posts a CloseRunnable that finishes the popup
 * later.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.activity.OptimizeBeforeAppLaunchActivity;

class OpenAppClickListener implements View.OnClickListener {

    final YStInstallPopupActivity activity;
    final String[] packageNames;

    OpenAppClickListener(YStInstallPopupActivity activity, String[] packageNames) {
        this.activity = activity;
        this.packageNames = packageNames;
    }

    @Override
    public void onClick(View view) {
        new TouchSender(activity.getApplicationContext()).touch("install_dialog/button/open/with_optimize");
        activity.installLogger.logOpen();

        ImageView iconView = (ImageView) activity.findViewById(R.id.IconImage);
        Rect rect = new Rect();
        // The bounds are read before the icon is hidden. INVISIBLE keeps the icon's space in the
        // layout, so the surrounding views do not shift.
        iconView.getGlobalVisibleRect(rect);
        iconView.setVisibility(View.INVISIBLE);

        Intent intent = new Intent(activity.getApplicationContext(), OptimizeBeforeAppLaunchActivity.class);
        // Only the first package of the uid is launched, which matches the name and icon the
        // activity showed.
        intent.putExtra("startPackageName", packageNames[0]);
        // Each edge is pulled 20 px inward: bounds with left 100 and right 300 give extras of 120
        // and 280. No bottom edge is sent.
        intent.putExtra("viewLeft", rect.left + 20);
        intent.putExtra("viewTop", rect.top + 20);
        intent.putExtra("viewRight", rect.right - 20);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(intent);

        // 3秒後にダイアログを閉じる
        Handler handler = new Handler(Looper.getMainLooper());
        // The popup stays on screen while the next activity starts. The handler is on the main
        // looper, so finish runs on the UI thread.
        handler.postDelayed(new CloseRunnable(this), 3000);
    }
}
