/*
 * Handles the popup's settings icon: it sends a touch event, logs the tap, opens the settings
 * screen and closes the popup.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStSettingActivity;

class SettingClickListener implements View.OnClickListener {

    final YStInstallPopupActivity activity;

    SettingClickListener(YStInstallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new TouchSender(activity.getApplicationContext()).touch("install_dialog/button/setting");
        activity.installLogger.logSet();
        Intent intent = new Intent(
                activity.getApplicationContext(),
                YStSettingActivity.class);
        // NEW_TASK is needed because the start comes from the application context. NO_HISTORY
        // removes the settings screen from the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.getApplicationContext().startActivity(intent);
        activity.finish();
    }
}
