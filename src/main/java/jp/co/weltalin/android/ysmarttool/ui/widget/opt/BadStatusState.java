/*
 * Shows the bad status image by passing the layout's badResId to setTextStatusSrc.
 * YStOptMeterPercentViewsLayout.statusFor picks this state for percents of 20 or less.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

/**
 * 最悪のステータスのステート.<br>
 *
 */
class BadStatusState extends PercentStatusState {
    
    /**
     * コンストラクタ
     * 
     * @param layout パーセントのビュー
     * @param percent パーセント値
     */
    BadStatusState(YStOptMeterPercentViewsLayout layout, final int percent) {
        super(layout, percent);
    }

    @Override
    public void applyStatus() {
        layout.setTextStatusSrc(layout.badResId);
    }

}
