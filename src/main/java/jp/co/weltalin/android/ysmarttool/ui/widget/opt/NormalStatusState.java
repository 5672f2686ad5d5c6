/*
 * Shows the normal status image by passing the layout's normalResId to setTextStatusSrc.
 * YStOptMeterPercentViewsLayout.statusFor picks this state for percents from 21 to 40.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

/**
 * まぁまぁのステータスのステート.<br>
 *
 */
class NormalStatusState extends PercentStatusState {
    
    /**
     * コンストラクタ
     * 
     * @param layout パーセントのビュー
     * @param percent パーセント値
     */
    NormalStatusState(YStOptMeterPercentViewsLayout layout, final int percent) {
        super(layout, percent);
    }

    @Override
    public void applyStatus() {
        layout.setTextStatusSrc(layout.normalResId);
    }

}
