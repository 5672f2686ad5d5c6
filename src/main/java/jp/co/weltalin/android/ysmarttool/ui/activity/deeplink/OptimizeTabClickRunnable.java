/*
 * OptimizeTabNavigator.openFromButtonClick posts this runnable. It sends a fake press and release
 * at the top-left of ViewButtonClickArea, then clears the home activity's intent.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.deeplink;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

class OptimizeTabClickRunnable implements Runnable {
    final OptimizeTabNavigator tabs;
    final View view;
    OptimizeTabClickRunnable(OptimizeTabNavigator tabs,View view){
        this.tabs = tabs;
        this.view = view;
    }

    public void run() {
        // Simulates a tap on the view
        MotionEvent pressEv = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 1, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
        MotionEvent releaseEv = MotionEvent.obtain(SystemClock.uptimeMillis() + 2, SystemClock.uptimeMillis() + 3, MotionEvent.ACTION_UP, 0f, 0f, 0);
        view.dispatchTouchEvent(pressEv);
        view.dispatchTouchEvent(releaseEv);

        pressEv.recycle();
        releaseEv.recycle();

        // After this call, getIntent returns an empty intent, so the link's data is not read from
        // it again.
        tabs.activity.setIntent(new Intent());
    }
}
