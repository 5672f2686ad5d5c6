/*
 * One-shot layout listener: after the next global layout of the meter view, it loads memory info
 * into the meter.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.ViewTreeObserver;

class MeterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MemoryMeterFragment fragment;

    MeterLayoutListener(MemoryMeterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // メーター初期表示
        fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.loadMemoryInfo();
    }
}
