/*
 * Builds the market-scheme store link once, at class load, for the same browser package that
 * BrowserSuggester checks for.
 */
package jp.co.weltalin.android.ysmarttool.partner.browser;

public class BrowserMarketLink {

    public static final String marketUrl = String.format("market://details?id=%s&referrer=ysmarttool", "jp.co.weltalin.android.ybrowser");
}
