/*
 * Handles a tap on the recommendation link. It opens the chosen item from the hosting activity,
 * records the tap on the NotificationDialogTracker, and sends two click counts, one keyed by the
 * item's ID and one total.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.tracking.NotificationDialogTracker;

public class RecommendClickListener implements View.OnClickListener {
    private RecommendItem recommendation;
    private NotificationDialogTracker tracker;

    public RecommendClickListener(RecommendItem recommendation, NotificationDialogTracker tracker) {
        this.recommendation = recommendation;
        this.tracker = tracker;
    }

    @Override
    public void onClick(View view) {
        // The view's context must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) view.getContext();
        recommendation.open(activity);

        tracker.validateElement("btrydlg", "rc", 0);

        TouchSender sender = new TouchSender(view.getContext());
        // These paths match the show paths sent by RecommendAdCallback except for the trailing
        // click.
        sender.touch("entry_point/battery_result/link/id/" + recommendation.getItemId() + "/click");
        sender.touch("entry_point/battery_result/link/id/total/click");
    }
}
