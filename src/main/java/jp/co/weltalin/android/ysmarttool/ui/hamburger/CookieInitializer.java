/*
 * Builds an AdConfig once per instance and gives its cookie to MenuLogger. The cookieSet flag
 * makes later setCookie calls, such as on each menu open, do nothing.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger;

import android.content.Context;

import debug.log.DebugLog;
import jp.co.weltalin.android.ads.AdConfig;
import jp.co.weltalin.android.common.menu.MenuLogger;

class CookieInitializer {
    private Context context;
    private boolean cookieSet = false;

    CookieInitializer(Context context) {
        this.context = context;
    }

    void setCookie() {
        if (cookieSet) {
            // 既にセット済み
        } else {
            AdConfig adConfig = new AdConfig(context, "20157", "pv",
                    false);
            MenuLogger.setBcookie(adConfig.getBcookie());
            cookieSet = true;
            DebugLog.log("Set cookie for hamburger : " + adConfig.getBcookie());
        }
    }
}
