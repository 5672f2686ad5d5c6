/*
 * Base class for the status states. It holds the percent layout that each subclass's applyStatus
 * writes its status image to, along with the percent the state was created for.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

/**
 * パーセント値に応じたステータスのステート.<br>
 *
 */
abstract class PercentStatusState implements StatusState {
    
    final YStOptMeterPercentViewsLayout layout;
    
    private int percent;

    /**
     * コンストラクタ
     *
     * @param layout パーセントのビュー
     * @param percent パーセント値
     */
    public PercentStatusState(YStOptMeterPercentViewsLayout layout, final int percent) {
        this.layout = layout;
        this.percent = percent;
    }
}
