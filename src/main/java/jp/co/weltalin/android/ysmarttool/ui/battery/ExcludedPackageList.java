/*
 * A list preloaded with one package name, which the app list loader hides from the delete dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import java.util.ArrayList;

/** 特定のアプリパッケージのみを含むArrayList */
final class ExcludedPackageList extends ArrayList {
    ExcludedPackageList() {
        add("jp.co.weltalin.android.ysmarttool"); // 自身のパッケージ名は除く
    }
}
