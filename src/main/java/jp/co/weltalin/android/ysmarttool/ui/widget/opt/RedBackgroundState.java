/*
 * Sets the red base image and the red meter background on the gauge layout. createState picks this
 * state for percents of 20 or less, and MeterBackgroundState supplies the width scaling.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * 赤色の背景セット
 */
class RedBackgroundState extends MeterBackgroundState {
    
    /**
     * @param layout レイアウト
     * @param percent パーセント値
     */
    RedBackgroundState(YStOptMeterBackgroundViewsLayout layout, int percent) {
        super(layout, percent);
    }

    @Override
    public void applyBackground() {
        this.layout.setBackgroundSrc(R.drawable.opt_meter_bg_red);
    }

    @Override
    public void applyMeterBackground() {
        this.layout.setMeterBackground(R.drawable.opt_meter_bg_vacancy_red);
    }

}
