/*
 * Handles a quick-tool cache tap. trackClick records it, QuickCacheActivity is started with the
 * quick_tool referrer, system dialogs are closed, and a touch path carrying the current cache
 * state is sent. Any exception in these launch steps is printed and swallowed.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool.action;

import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickCacheActivity;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;

public class CacheAction extends QuickToolAction {
    private Context context;

    public CacheAction(Context context) {
        this.context = context;
        actionName = "cache";
    }

    public void execute() {
        super.trackClick(context);
        try {
            Intent intent = new Intent(context, QuickCacheActivity.class);
            intent.putExtra("param_referrer", getReferrer());
            // NEW_TASK is required when context is not an Activity. CLEAR_TOP removes any
            // activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            sendCloseSystemDialogs(context);
            sendTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendTouch() {
        QuickToolSettings quickToolSettings = new QuickToolSettings(context);
        // The cache state is appended as text after quicktool/cache/.
        new TouchSender(context).touch("quicktool/cache/" + quickToolSettings.getCacheState());
    }
}
