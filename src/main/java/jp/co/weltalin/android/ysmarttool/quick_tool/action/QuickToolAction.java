/*
 * Base for the quick-tool actions. Subclasses set actionName in their constructors and call
 * trackClick, getReferrer and sendCloseSystemDialogs from execute.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool.action;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.tracking.EventTracker;

public class QuickToolAction {
    /**
     * Stays empty unless a subclass constructor assigns it, and an empty name is then logged and
     * put into the touch path.
     */
    protected String actionName = "";

    protected void sendCloseSystemDialogs(Context context) {
        // Broadcast failures are ignored, so closing dialogs never aborts the action that calls
        // it.
        try {
            Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    protected String getReferrer() {
        return "quick_tool";
    }

    public void trackClick(Context context) {
        EventTracker eventTracker = new EventTracker(context);
        eventTracker.logClick(context, actionName);
        String clickType = "click";
        KeyguardManager manager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = manager.inKeyguardRestrictedInputMode();
        String lock = isLocked ? "lock" : "unlock";
        // Example: a tap on the home action while the keyguard is showing sends
        // quick_tool/click/lock/home.
        new TouchSender(context).touch("quick_tool/" + clickType + "/" + lock + "/"
                + actionName);
    }
}
