/*
 * Fills the popup's recommendation area once recommendation items arrive. onItemsLoaded picks one
 * item through pickRecommendation and shows its icon and underlined title. It then sends two show
 * counts, one keyed by the item's ID and one total. Last, it attaches a RecommendClickListener so
 * a tap opens the item and sends the matching click counts.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.LinkItem;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader.RecommendListener;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.tracking.NotificationDialogTracker;

class RecommendAdCallback implements RecommendListener {
    private View container;
    private NotificationDialogTracker logger;

    RecommendAdCallback(View container, NotificationDialogTracker logger) {
        this.container = container;
        this.logger = logger;
    }

    public void onItemsLoaded(ArrayList items) {
        RecommendItem item = this.pickRecommendation(items);

        ImageView imageView = ((ImageView) container.findViewById(R.id.ImageRecommendIcon));
        imageView.setImageBitmap(item.getImage());

        TextView titleView = (TextView) container.findViewById(R.id.ImageRecommendText);
        titleView.setText(item.getTitle());
        titleView.getPaint().setUnderlineText(true);

        TouchSender sender = new TouchSender(container.getContext());
        sender.touch("entry_point/battery_result/link/id/" + item.getItemId() + "/show");
        sender.touch("entry_point/battery_result/link/id/total/show");

        container.setOnClickListener(new RecommendClickListener(item, this.logger));
    }

    /**
     * Only items not installed on the device are candidates, and one is chosen uniformly at
     * random. With three items of which one is installed, each of the other two has a one-in-two
     * chance.
     */
    public RecommendItem pickRecommendation(ArrayList<RecommendItem> items) {
        RecommendItem recommendation;
        ArrayList<RecommendItem> notInstalledItems = new ArrayList<>();

        for (RecommendItem item : items) {
            if (!item.isInstalled(container.getContext())) {
                notInstalledItems.add(item);
            }
        }

        // With no candidates, including an empty input list, a fixed item is built instead: a deep
        // link to memory optimization with referrer battery_result, titled with the optimize
        // string and showing the app icon.
        if (notInstalledItems.isEmpty()) {
            recommendation = new LinkItem(
                    "default_data",
                    Uri.parse("yjsmarttool://optimize/memory?directrun=true&referrer=battery_result"),
                    container.getContext().getString(R.string.dialog_imasugu_optimize),
                    null,
                    BitmapFactory.decodeResource(container.getContext().getResources(), R.drawable.appicon),
                    null
            );
        } else {
            recommendation = notInstalledItems.get(new Random().nextInt(notInstalledItems.size()));
        }

        return recommendation;
    }
}
