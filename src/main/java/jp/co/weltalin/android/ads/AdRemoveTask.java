/*
 * Removes the ad view once its fade-out ends: finds the view with id 30 in the activity reached
 * through the listener's FadeOutRunnable, empties it and detaches it from its parent.
 */
package jp.co.weltalin.android.ads;

import android.util.Log;
import android.view.ViewGroup;

class AdRemoveTask implements Runnable {
    /** FadeOutListener */
    final FadeOutListener parent;

    /**
     * コンストラクタ.
     */
    AdRemoveTask(final FadeOutListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        // Any failure here, such as no view with that id, is logged rather than thrown.
        try {
            ViewGroup ad = (ViewGroup) parent.parent.activity.findViewById(30);
            ad.removeAllViews();
            ((ViewGroup) ad.getParent()).removeView(ad);
        } catch (Exception e) {
            AdLogger.log(Log.ERROR, "Unhandled exception Ad\u3000end into AdView.", e);
        }
    }
}
