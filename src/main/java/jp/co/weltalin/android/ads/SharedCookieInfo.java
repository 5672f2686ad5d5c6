package jp.co.weltalin.android.ads;

import java.io.Serializable;

/**
 * SharedCookie情報.
 * 
 */
public class SharedCookieInfo implements Serializable {

    /**
     * パッケージ名.
     */
    private String packageName;

    /**
     * LoginAppID.
     */
    private String loginAppid;

    /**
     * WSSID.
     */
    private String wssid;

    /**
     * Ecookie.
     */
    private String ecookie;

    /**
     * LoginAppIDを取得.
     * @return String
     */
    public String getLoginAppid() {
        // Plain holder. Every field starts as null and stores any value it is given, including
        // null.
        return loginAppid;
    }

    /**
     * LoginAppIDを設定.
     * @param loginAppid String
     */
    public void setLoginAppid(final String loginAppid) {
        this.loginAppid = loginAppid;
    }

    /**
     * WSSIDを取得.
     * @return String
     */
    public String getWssid() {
        return wssid;
    }

    /**
     * WSSIDを設定.
     * @param wssid String
     */
    public void setWssid(final String wssid) {
        this.wssid = wssid;
    }

    /**
     * Ecookieを取得.
     * @return String
     */
    public String getEcookie() {
        return ecookie;
    }

    /**
     * Ecookieを設定.
     * @param ecookie String
     */
    public void setEcookie(final String ecookie) {
        this.ecookie = ecookie;
    }

    /**
     * PackageNameを取得.
     * @return String
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * PackageNameを設定.
     * @param packageName String
     */
    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    /**
     * toString.
     * @return String
     */
    public String toString() {
        // Lists all four fields, including wssid and ecookie, so this string carries those values
        // wherever it ends up.
        return getClass().getName()
            + ": "
            + ", packageName=" + packageName
            + ", loginAppid=" + loginAppid
            + ", wssid=" + wssid
            + ", ecookie=" + ecookie;
    }

}
