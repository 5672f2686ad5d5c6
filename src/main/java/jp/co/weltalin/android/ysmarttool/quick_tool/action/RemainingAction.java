/*
 * Handles the remaining-battery tap. It converts the estimator's remaining time into whole hours
 * and reports that value through a touch path. It then views the battery deep link with the
 * quick_tool referrer and closes system dialogs.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;

public class RemainingAction extends QuickToolAction {
    private Context context;

    public RemainingAction(Context context) {
        this.context = context;
        actionName = "remaining";
    }

    public void execute() {
        super.trackClick(context);
        long estimateLeftTimeMills = RemainTimeEstimator.getInstance(
                context.getApplicationContext()).getEstimate();
        // Milliseconds are truncated to whole hours and capped at 99. For example, 5,400,000 ms
        // gives 1, and 360,000,000 ms (100 hours) gives 99.
        int estimateLeftTime = (int) (estimateLeftTimeMills / 1000 / 60 / 60) >= 100 ? 99
                : (int) (estimateLeftTimeMills / 1000 / 60 / 60);
        QuickToolSettings quickToolSettings = new QuickToolSettings(context);
        String touchPath = "quicktool/due_time/click/"
                + quickToolSettings.batteryDigitSetIndex(estimateLeftTime);
        // The touch is sent before the try block, so it goes out even if the launch fails.
        new TouchSender(context).touch(touchPath);
        try {
            String uriString = "yjsmarttool://battery/motto";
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
