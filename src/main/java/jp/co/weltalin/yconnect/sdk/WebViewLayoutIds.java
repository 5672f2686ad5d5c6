/*
 * Holds eleven int constants whose values run consecutively, with no gaps, in the order they are
 * listed.
 */
package jp.co.weltalin.yconnect.sdk;

public final class WebViewLayoutIds {
    public static final int appsso_invisible = 0x7f030023;
    public static final int appsso_webview_app_deeplink_login = 0x7f030024;
    public static final int appsso_webview_app_login = 0x7f030025;
    public static final int appsso_webview_app_logout = 0x7f030026;
    /**
     * This name also appears in WebViewIds, but there it has a different value. The two constants
     * cannot be swapped for each other.
     */
    public static final int appsso_webview_authorization = 0x7f030027;
    public static final int appsso_webview_onetap_login_view = 0x7f030028;
    public static final int appsso_webview_refresh_token = 0x7f030029;
    public static final int appsso_webview_show_login_view = 0x7f03002a;
    public static final int appsso_webview_show_promotion_view = 0x7f03002b;
    public static final int appsso_webview_slogin = 0x7f03002c;
    public static final int appsso_webview_yconnect_login_view = 0x7f03002d;
}
