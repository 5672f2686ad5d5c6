/*
 * Main-thread loop that advances activity.progress by 3 every 20 ms and shows the value while it
 * is at most 100. Whenever the new value is a multiple of 6, it shows a random 0–99 memory figure
 * instead. It stops re-posting itself only once progress is -1, so progress keeps climbing past
 * 100 unseen.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.os.Handler;

import java.util.Random;

class ProgressTicker implements Runnable {
    final WidthAdjuster owner;
    final Handler handler;

    ProgressTicker(WidthAdjuster owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (owner.owner.activity.progress != -1) {
            if (owner.owner.activity.progress <= 100) {
                owner.owner.activity.setOptimizingDigits(owner.owner.activity.progress);
            }
            owner.owner.activity.progress += 3;
            if (owner.owner.activity.progress % 6 == 0) {
                Random random = new Random();
                int randomValue = random.nextInt(100);
                owner.owner.activity.setMemoryDigits(randomValue);
            }
            handler.postDelayed(this, 20L);
        }
    }
}
