/*
 * Fades the ad container out over 500 ms by animating alpha from opaque to transparent; the
 * attached FadeOutListener starts the view's removal when the animation ends.
 */
package jp.co.weltalin.android.ads;

import android.app.Activity;
import android.view.animation.AlphaAnimation;

class FadeOutRunnable implements Runnable {
    /** AdActivityHost */
    final AdActivityHost parent;
    /**
     * activity.
     */
    final Activity activity;
    /**
     * container.
     */
    final AdContainer container;

    FadeOutRunnable(final AdActivityHost parent, final Activity activity,
            final AdContainer container) {
        this.parent = parent;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void run() {
    	  AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
          anim.setDuration(500);
          // The listener keeps this runnable so AdRemoveTask can reach its activity.
          anim.setAnimationListener(new FadeOutListener(this));
          container.startAnimation(anim);
    }
}
