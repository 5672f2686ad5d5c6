/*
 * Reacts to a loaded one-tap ad in two steps. It slides the ad image out in the direction matching
 * the owner's expanded layout, then starts a fresh event logger for the ad's path.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.onetap.OnAdLoadedListener;
import jp.co.weltalin.android.ysmarttool.tracking.EventLogger;

class AdLoadCallback implements OnAdLoadedListener {
    final FlashAnimationListener owner;

    AdLoadCallback(FlashAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(String path) {
        int resId = owner.expanded ? R.anim.anim_one_tap_ad_upward : R.anim.anim_one_tap_ad_downward;
        Animation outAnimation = AnimationUtils.loadAnimation(owner.adImageView.getContext(), resId);
        // Fill-after keeps the image at the animation's end position instead of snapping back to
        // where it started.
        outAnimation.setFillAfter(true);
        owner.adImageView.startAnimation(outAnimation);
        owner.activity.logger = new EventLogger(owner.activity.getApplicationContext(), path);
        owner.activity.logger.start(owner.activity.getApplicationContext());
    }
}
