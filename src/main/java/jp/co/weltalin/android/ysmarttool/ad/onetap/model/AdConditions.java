/*
 * Holds an ad's display period and supported OS range, answering each check by delegating to
 * DateRange.isActive and OsVersionRange.isSupported.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

class AdConditions {
    private DateRange term;
    private OsVersionRange osRange;

    AdConditions(DateRange term, OsVersionRange osRange) {
        this.term = term;
        this.osRange = osRange;
    }

    /**
     * @return 対応osバージョンにあっているときはtrue
     */
    public boolean isOsSupported() {
        return osRange.isSupported();
    }

    public boolean isWithinTerm() {
        return term.isActive();
    }
}
