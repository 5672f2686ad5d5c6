/*
 * Reached from MeterReturnAnimationListener once the meter box has returned. It reads the meter
 * fragment and the FrameCallback through outer.parent, the ShowAnimationListener that started the
 * return slide.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.LoadCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;
import jp.co.weltalin.android.ysmarttool.memory.MemorySize;
import jp.co.weltalin.android.ysmarttool.ui.widget.opt.YStOptMeterLayout;

/**
 * After the meter returns, reloads memory and animates the meter to the free share of the total.
 */
class OptimizeResultCallback implements LoadCallback {

    final MeterReturnAnimationListener outer;

    OptimizeResultCallback(MeterReturnAnimationListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(MemoryInfo result) {
        View resultRoot = outer.parent.fragment.rootView;
        YStOptMeterLayout meterLayout;
        meterLayout = (YStOptMeterLayout) resultRoot.findViewById(R.id.LayoutMemoryInfo);

        MemorySize total = result.getTotalMemory();
        // The meter animates to this percent. The FrameCallback given to playStartAnimation goes
        // along, which is how OptimizeAnimationCallback gets its value.
        int percent = result.getAvailableMemory().percentOf(total);
        meterLayout.animatePercent(percent, outer.parent.callback);
    }

    /**
     * On failure the FrameCallback is not handed on, so this run sets no process count from here.
     */
    @Override
    public void onFailure() {
        // 失敗時はフォールバック表示をしない
    }
}
