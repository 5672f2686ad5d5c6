/*
 * Holds public static final int constants that callers reference directly by name. The class has
 * no behavior and no lookup logic.
 */
package jp.co.weltalin.yconnect.sdk;

public final class DrawableIds {
    /**
     * These are compile-time constants, so Java copies their values into every class that reads
     * them. Changing a value therefore needs every caller to be recompiled.
     */
    public static final int appsso_corner_round_border = 0x7f020054;
    public static final int appsso_delete = 0x7f020055;
    public static final int appsso_delete_on = 0x7f020056;
    public static final int appsso_login = 0x7f020057;
    public static final int appsso_login_on = 0x7f020058;
    public static final int appsso_logo = 0x7f020059;
    public static final int appsso_proceed = 0x7f02005a;
    public static final int appsso_proceed_on = 0x7f02005b;
    public static final int appsso_reg = 0x7f02005c;
    public static final int appsso_reg_on = 0x7f02005d;
    public static final int appsso_setting = 0x7f02005e;
    public static final int appsso_setting_on = 0x7f02005f;
    public static final int appsso_switch = 0x7f020060;
    public static final int appsso_switch_on = 0x7f020061;
    public static final int appsso_y129 = 0x7f020062;
    /**
     * The appsso_ entries mostly come in plain and _on pairs with consecutive values. This
     * constant stands alone, and its value is not contiguous with theirs.
     */
    public static final int login_illust = 0x7f020144;
}
