/*
 * Handles the settings tap. trackClick runs, then YStNotificationSettingActivity is started with
 * the quick_tool referrer extra and system dialogs are closed. Launch failures are printed and
 * swallowed.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool.action;

import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.ui.activity.YStNotificationSettingActivity;

public class SettingAction extends QuickToolAction {
    private Context context;

    public SettingAction(Context context) {
        this.context = context;
        actionName = "setting";
    }

    public void execute() {
        super.trackClick(context);
        try {
            Intent intent = new Intent(context, YStNotificationSettingActivity.class);
            intent.putExtra("param_referrer", getReferrer());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Dialogs are closed only after startActivity returns without throwing.
            sendCloseSystemDialogs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
