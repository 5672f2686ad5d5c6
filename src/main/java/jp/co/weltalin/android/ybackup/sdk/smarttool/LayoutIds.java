/*
 * Holds 36 int constants in decimal, all between 2130903040 and 2130903188 and none repeated,
 * declared in groups by name rather than by value. As compile-time constants they are copied into
 * the classes that read them, so a change here needs those classes recompiled.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

public final class LayoutIds {
    public static final int activity_backup = 2130903066;
    public static final int toolbar_custom = 2130903187;
    public static final int toolbar_default = 2130903188;
    /**
     * The dialog entries use 2130903087, 2130903088 and 2130903091, and the highest of the three
     * is declared first.
     */
    public static final int dialog_init = 2130903091;
    public static final int dialog_activation = 2130903087;
    public static final int dialog_backup = 2130903088;
    /**
     * The appsso_ entries take 2130903075 to 2130903084 in scattered order, leaving 2130903076,
     * 2130903079 and 2130903080 without a name in this class.
     */
    public static final int appsso_webview_show_login_view = 2130903082;
    public static final int appsso_webview_app_login = 2130903077;
    public static final int appsso_webview_app_logout = 2130903078;
    public static final int appsso_invisible = 2130903075;
    public static final int appsso_webview_slogin = 2130903084;
    public static final int appsso_webview_show_promotion_view = 2130903083;
    public static final int appsso_webview_refresh_token = 2130903081;
    public static final int dialog_ybackup_campaign = 2130903105;
    /**
     * The abc_ entries run in ascending order through 2130903040 to 2130903048 and then 2130903052
     * to 2130903063, skipping 2130903049 to 2130903051.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    /**
     * 2130903185 sits just below the two toolbar entries, 2130903187 and 2130903188.
     */
    public static final int support_simple_spinner_dropdown_item = 2130903185;
}
