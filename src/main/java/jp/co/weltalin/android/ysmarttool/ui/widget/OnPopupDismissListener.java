package jp.co.weltalin.android.ysmarttool.ui.widget;

/**
 * ポップアップが消える際に呼び出されるリスナーです
 */
public interface OnPopupDismissListener {

    /**
     * ポップアップが消滅した際に呼び出されます。
     */
    void onPopupDismissed();
}
