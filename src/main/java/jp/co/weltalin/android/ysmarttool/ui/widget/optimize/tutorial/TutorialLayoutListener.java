package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

/**
 * チュートリアルの一部が別のチュートリアルレイアウトに切り替わったことを 表すリスナ
 * 
 */
public interface TutorialLayoutListener {
    /**
     * 一部ステップが移行
     * 
     * @param prev
     *            直前のステップ
     * @param current
     *            現在のステップ
     */
    void onStepChanged(OptimizeActionTracker prev, OptimizeActionTracker current);
}
