/*
 * Handles the one-tap optimize tap. It records the click time in the quick_tool_file preferences,
 * views the one-tap optimize deep link in gray mode with the quick_tool referrer, closes system
 * dialogs and sends a touch path carrying the optimize state.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool.action;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;

public class OptimizeAction extends QuickToolAction {
    private Context context;

    public OptimizeAction(Context context) {
        this.context = context;
        actionName = "optimize";
    }

    public void execute() {
        super.trackClick(context);
        SharedPreferences prefs = context.getSharedPreferences("quick_tool_file",
                Context.MODE_PRIVATE);
        // This is written before the try block, so the timestamp is stored even when the launch
        // fails. apply() saves asynchronously.
        prefs.edit()
                .putLong("last_optimize_click_time", System.currentTimeMillis())
                .apply();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://onetap_optimize"));
            intent.putExtra("param_gray_mode", true);
            intent.putExtra("param_referrer", getReferrer());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            sendCloseSystemDialogs(context);
            // Reached only if startActivity did not throw, so no touch is sent for a failed
            // launch.
            sendTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendTouch() {
        QuickToolSettings quickToolSettings = new QuickToolSettings(context);
        new TouchSender(context).touch(
                "onetap/from/quick_tool/click/" + quickToolSettings.getOptimizeState());
    }
}
