/*
 * Sets the yellow base image and the yellow meter background on the gauge layout. createState
 * picks this state for percents from 21 to 40, and MeterBackgroundState supplies the width
 * scaling.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * 黄色背景セット
 *
 */
class YellowBackgroundState extends MeterBackgroundState {
    
    /**
     * @param layout レイアウト
     * @param percent パーセント値
     */
    YellowBackgroundState(YStOptMeterBackgroundViewsLayout layout, int percent) {
        super(layout, percent);
    }

    @Override
    public void applyBackground() {
        this.layout.setBackgroundSrc(R.drawable.opt_meter_bg_yellow);
    }

    @Override
    public void applyMeterBackground() {
        this.layout.setMeterBackground(R.drawable.opt_meter_bg_vacancy_yellow);
    }

}
