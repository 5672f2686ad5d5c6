/*
 * Holds int constants that callers reference by name. The fields are listed in alphabetical order,
 * not in value order.
 */
package jp.co.weltalin.yconnect.sdk;

public final class WebViewIds {
    public static final int appsso_webview_authorization = 0x7f0d00b2;
    public static final int appsso_webview_back_link = 0x7f0d00b4;
    public static final int appsso_webview_network_error = 0x7f0d00b3;
    /**
     * This constant has the lowest value in the class even though it is listed after the appsso_
     * entries, so position says nothing about value.
     */
    public static final int webview_app_logout = 0x7f0d00b1;
    public static final int webview_onetap_login_view = 0x7f0d00b5;
    public static final int webview_refresh_token = 0x7f0d00b6;
    public static final int webview_show_login_view = 0x7f0d00b7;
    public static final int webview_show_promotion_view = 0x7f0d00b8;
    public static final int webview_slogin = 0x7f0d00b9;
    public static final int webview_yconnect_login_view = 0x7f0d00ba;
}
