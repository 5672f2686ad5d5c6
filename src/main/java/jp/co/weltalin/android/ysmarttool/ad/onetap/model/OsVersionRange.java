/*
 * Inclusive range of API levels checked against Build.VERSION.SDK_INT, with a missing bound
 * widened to the int extreme; for example min 21 and no max accept level 21 and every later level.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

import android.os.Build;

class OsVersionRange {

    private Integer min;
    private Integer max;

    OsVersionRange(Integer minVersion, Integer maxVersion) {
        this.min = minVersion;
        this.max = maxVersion;

        if (this.min == null) {
            this.min = Integer.MIN_VALUE;
        }

        if (this.max == null) {
            this.max = Integer.MAX_VALUE;
        }
    }

    /**
     * 自分の持っているOSバージョンが広告対応か否かを判定
     * @return OSバージョンが範囲内に入っている場合true
     */
    public boolean isSupported() {
        return (Build.VERSION.SDK_INT >= Integer.valueOf(min) &&
                Build.VERSION.SDK_INT <= Integer.valueOf(max));
    }
}
