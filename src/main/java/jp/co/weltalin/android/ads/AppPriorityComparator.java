package jp.co.weltalin.android.ads;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;
import java.util.Map;

/**
 * AppPriority.
 */
public class AppPriorityComparator implements Comparator {

    /**
     * プライオリティ・マップ.
     */
    public static final Map PRIORITIES = new PriorityMap();

    /**
     * 比較.
     * @param a1 組1
     * @param a2 組2
     * @return 比較結果
     */
    public int compare(final Object a1, final Object a2) {
        // Throws ClassCastException for anything that is not an ApplicationInfo.
        return compareInfos((ApplicationInfo) a1, (ApplicationInfo) a2);
    }

    /**
     * 比較.
     * @param i1 組1
     * @param i2 組2
     * @return 比較結果
     */
    public int compareInfos(ApplicationInfo i1, ApplicationInfo i2) {

        // Packages not in PRIORITIES, and null infos, both get -1.
        int p1 = getPriority(i1);
        int p2 = getPriority(i2);

        // プライオリティは値が大きい方を優先
        // 0であれば、2つは同じプライオリティ
        int result = p1 - p2;

        // Inverted so that a higher priority sorts first. Example: 1900 comes before 1300, and 100
        // comes before -1.
        return (result > 0) ? -1 : (result < 0) ? 1 : 0;
    }

    /**
     * プライオリティを取得.
     * @param info アプリ
     * @return プライオリティ
     */
    private int getPriority(final ApplicationInfo info) {
        if (info != null) {
            final Integer p = (Integer) PRIORITIES.get(info.packageName);
            if (p != null) {
                return p;
            }
        }
        return -1;
    }
}
