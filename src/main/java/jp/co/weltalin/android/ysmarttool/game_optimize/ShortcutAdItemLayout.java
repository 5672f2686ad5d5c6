/*
 * Builds an ad tile in code as a centred vertical stack of a square icon and a title of at most
 * two lines. bindAd stores the ad and its slot index. onClick later reads both to report the tap
 * and open the ad's URI. A tile tapped before any bindAd ignores the tap.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.loader.ImageLoader;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * One ad slot under the game grid: the app's icon over its title. A tap opens the ad's URI.
 */
public class ShortcutAdItemLayout extends LinearLayout implements View.OnClickListener {

    private final ImageView icon;
    private final TextView title;
    private ShortcutAd ad;
    private int position;

    public ShortcutAdItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = getResources().getDimensionPixelSize(R.dimen.game_optimize_icon_size);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(2);
        title.setTextColor(0xFF333333);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /** Shows the ad in slot position (0-based); the icon waits for its download if not cached. */
    public void bindAd(ShortcutAd ad, int position) {
        this.ad = ad;
        this.position = position;
        title.setText(ad.getTitle());
        Bitmap bitmap = new ImageLoader(getContext()).loadBitmap(ad.getIconUri());
        // When loadBitmap returns null, the bundled placeholder icon is shown instead, and nothing
        // in this method replaces it later.
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageResource(R.drawable.game_optimize_ad_icon);
        }
    }

    @Override
    public void onClick(View v) {
        if (ad == null) {
            return;
        }
        // The tap is reported before the launch, so it is counted even when no app opens the URI.
        // Ad id 7 in slot 2 sends gameoptimize/main/ad/click/7/2.
        new TouchSender(getContext()).touch("gameoptimize/main/ad/click/" + ad.getId() + "/" + position);
        Intent intent = new Intent(Intent.ACTION_VIEW, ad.getUri());
        // getContext() need not be an Activity, and starting an activity from any other context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing on the device opens the ad's URI
        }
    }
}
