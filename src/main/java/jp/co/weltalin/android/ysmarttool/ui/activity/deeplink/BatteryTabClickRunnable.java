/*
 * BatteryTabNavigator posts this to a view's message queue. It fakes a touch press and release at
 * the view's top-left corner, then clears the home activity's intent.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class BatteryTabClickRunnable implements Runnable {
    final BatteryTabNavigator battery;
    final View view;
    BatteryTabClickRunnable(BatteryTabNavigator battery,View view){
        this.battery = battery;
        this.view = view;
    }

    @Override
    public void run() {
        // Simulates a tap on the view
        MotionEvent pressEv = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 1, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
        MotionEvent releaseEv = MotionEvent.obtain(SystemClock.uptimeMillis() + 2, SystemClock.uptimeMillis() + 3, MotionEvent.ACTION_UP, 0f, 0f, 0);
        view.dispatchTouchEvent(pressEv);
        view.dispatchTouchEvent(releaseEv);

        pressEv.recycle();
        releaseEv.recycle();

        // After this call, getIntent returns an empty intent, so the link's data cannot be read
        // from it again.
        battery.activity.setIntent(new Intent());
    }
}
