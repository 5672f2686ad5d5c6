package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Makes the screen it is started on draw with hardware acceleration, so it answers touches
 * quickly.
 */
public class BoostTouchManager {

    private final Activity activity;

    public BoostTouchManager(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
