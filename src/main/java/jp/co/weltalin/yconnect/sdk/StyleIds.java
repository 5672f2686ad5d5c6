/*
 * Holds five int constants with consecutive values. As compile-time constants, they are copied
 * into callers when those callers are compiled.
 */
package jp.co.weltalin.yconnect.sdk;

public final class StyleIds {
    public static final int appsso_login_onetap = 0x7f060000;
    public static final int appsso_login_promotion = 0x7f060001;
    public static final int appsso_login_switch = 0x7f060002;
    public static final int appsso_login_view = 0x7f060003;
    public static final int appsso_style = 0x7f060004;
}
