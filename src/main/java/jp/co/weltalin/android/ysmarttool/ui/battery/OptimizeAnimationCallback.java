/*
 * FrameCallback handed to MemoryMeterFragment.playStartAnimation, which passes it on until
 * OptimizeResultCallback gives it to the meter's percent animation. On a frame it reloads the
 * meter, restarts the periodic refresh stopped when the animation began, and reports the value to
 * the optimize fragment, which completes one half of the popup result.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Activity;

import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;

class OptimizeAnimationCallback extends FrameCallback {
    final MemoryOptimizeFragment fragment;
    final MemoryMeterFragment meterFragment;

    OptimizeAnimationCallback(MemoryOptimizeFragment fragment, MemoryMeterFragment meterFragment) {
        super();
        this.fragment = fragment;
        this.meterFragment = meterFragment;
    }

    @Override
    public void onFrame(int value) {
        super.onFrame(value);
        // Assumes the view's context is an Activity.
        Activity target = (Activity) fragment.rootView.getContext();
        // If the activity is finishing, nothing is reloaded and no process count is reported.
        if(target.isFinishing()){
            // 終了中のActivityでは処理しない
            return;
        }
        meterFragment.loadMemoryInfo();
        meterFragment.scheduleRefresh();

        fragment.setProcessCount(value);
    }
}
