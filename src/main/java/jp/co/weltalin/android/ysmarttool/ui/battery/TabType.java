package jp.co.weltalin.android.ysmarttool.ui.battery;

import java.io.Serializable;

/**
 * 電池の省エネ設定のタブを表します。
 */
public final class TabType implements Serializable {

    /** 簡単設定 */
    public static final TabType MAIN = new TabType();

    /** 詳細設定 */
    public static final TabType DETAIL = new TabType();

    /** 隠しコンストラクタです。 */
    private TabType() {
    }
}
