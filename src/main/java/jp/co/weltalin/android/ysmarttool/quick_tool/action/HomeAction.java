/*
 * Handles the home tap: after trackClick, it views the app's memory-optimization deep link with
 * the referrer as a query parameter and closes system dialogs. Launch failures are printed and
 * swallowed.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class HomeAction extends QuickToolAction {
    private Context context;

    public HomeAction(Context context) {
        this.context = context;
        actionName = "home";
    }

    public void execute() {
        super.trackClick(context);
        try {
            String uriString = "yjsmarttool://optimize/memory";
            // The referrer is appended without encoding, which works because getReferrer returns
            // the fixed quick_tool.
            uriString += "?referrer=" + getReferrer();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            sendCloseSystemDialogs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
