/*
 * Sets the blue base image and the blue meter background on the gauge layout. createState picks
 * this state for percents above 40, and MeterBackgroundState supplies the width scaling.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * Blue背景セット
 *
 */
class BlueBackgroundState extends MeterBackgroundState {
    
    /**
     * @param layout レイアウト
     * @param percent パーセント値
     */
    BlueBackgroundState(YStOptMeterBackgroundViewsLayout layout, int percent) {
        super(layout, percent);
    }

    @Override
    public void applyBackground() {
        this.layout.setBackgroundSrc(R.drawable.opt_meter_bg_blue);
    }

    @Override
    public void applyMeterBackground() {
        this.layout.setMeterBackground(R.drawable.opt_meter_bg_vacancy_blue);
    }

}
