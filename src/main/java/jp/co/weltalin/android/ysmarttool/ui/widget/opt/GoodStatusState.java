/*
 * Shows the good status image by passing the layout's goodResId to setTextStatusSrc.
 * YStOptMeterPercentViewsLayout.statusFor picks this state for percents above 40.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

/**
 * よいステータスのステート.<br>
 *
 */
class GoodStatusState extends PercentStatusState {
    
    /**
     * コンストラクタ
     * 
     * @param layout パーセントのビュー
     * @param percent パーセント値
     */
    GoodStatusState(YStOptMeterPercentViewsLayout layout, final int percent) {
        super(layout, percent);
    }

    @Override
    public void applyStatus() {
        layout.setTextStatusSrc(layout.goodResId);
    }

}
