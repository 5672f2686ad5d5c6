/*
 * Base class for the colored gauge states. It keeps the layout and the percent, and resizes the
 * meter image to that percent of the background image's current width.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import android.view.ViewGroup.LayoutParams;

/**
 * メーターの背景ステート
 *
 */
abstract class MeterBackgroundState implements MeterBackgroundActions {
    final YStOptMeterBackgroundViewsLayout layout;
    
    private int percent;
    
    /**
     * @param layout レイアウト
     * @param percent パーセント値
     */
    public MeterBackgroundState(YStOptMeterBackgroundViewsLayout layout,
            final int percent) {
        this.layout = layout;
        this.percent = percent;
    }

    @Override
    public void applyWidth() {
        // For example, a 300 px background at 25 percent gives a width of 75. Before layout
        // getWidth returns 0, so the meter width also becomes 0.
        final int width = (int)(this.layout.backgroundView.getWidth() * (percent / 100f));
        LayoutParams params = this.layout.meterView.getLayoutParams();
        params.width = width;
        this.layout.meterView.setLayoutParams(params);
    }

}
