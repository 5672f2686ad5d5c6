/*
 * Maps package names to priorities for AppPriorityComparator, which puts higher values first; a
 * package missing from this map gets -1 there and sorts after every listed one.
 */
package jp.co.weltalin.android.ads;

import java.util.HashMap;

final class PriorityMap extends HashMap {

    PriorityMap() {
        super();
        // オークション
        put("jp.co.weltalin.android.yauction", 1900);
        // 路線乗り換え案内
        put("jp.co.weltalin.android.apps.transit", 1800);
        // ブックストア
        put("jp.co.weltalin.android.ybookstore", 1700);
        put("jp.co.weltalin.android.yandroid2", 1600);
        put("jp.co.weltalin.android.ybox", 1500);
        // クリップス
        put("jp.co.weltalin.android.yclips", 1400);
        put("jp.co.weltalin.android.yjtop", 1300);
        // ウィジェット
        put("jp.co.weltalin.android.yjwidget", 1200);
        // AdTest
        put("jp.co.weltalin.android.adtest", 100);
    }
}
