package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

/**
 * 背景と背景の数値エリアと背景の伸縮のアクション
 *
 */
interface MeterBackgroundActions {
    
    /**
     * ベースの背景
     */
    void applyBackground();
    
    /**
     * メーターの背景
     */
    void applyMeterBackground();
    
    /**
     * メーターの幅
     */
    void applyWidth();
}
