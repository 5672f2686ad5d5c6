package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

/**
 * ステータスのステート.<br>
 *
 */
interface StatusState {
    
    /**
     * ステータスの状態の表示
     */
    void applyStatus();
}
