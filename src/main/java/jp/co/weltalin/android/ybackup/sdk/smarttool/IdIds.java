/*
 * Holds 92 int constants written in decimal, grouped loosely by name rather than by value, with
 * every value between 2131558400 and 2131558924. No two constants share a value, so they can serve
 * together as switch case labels. Being static final compile-time constants, their values are
 * copied into the classes that use them, and those classes must be recompiled when a value here
 * changes.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

public final class IdIds {
    /**
     * This group draws on 2131558486 to 2131558498 in no numeric order; the values it skips,
     * 2131558491, 2131558492 and 2131558494, belong to the ybk_ entries at the end of the class.
     */
    public static final int ybk_backup_button_below_text = 2131558493;
    public static final int ybk_backup_previous_time_text = 2131558490;
    public static final int ybk_backup_status_text = 2131558489;
    public static final int ybk_yid_text = 2131558487;
    public static final int ybk_backup_detail_banner_image = 2131558498;
    public static final int ImageTutorialArrow = 2131558496;
    public static final int TextDescription = 2131558497;
    public static final int ybk_backup_tutorial_layout = 2131558495;
    public static final int ybk_backup_detail_banner = 2131558486;
    public static final int ybk_status_container = 2131558488;
    /**
     * The dialog entries use 2131558590 to 2131558595 except 2131558591, which
     * ybk_dialog_message_container takes at the end; the negative button is one below the
     * positive.
     */
    public static final int ybk_dialog_negative_button = 2131558594;
    public static final int ybk_dialog_positive_button = 2131558595;
    public static final int ybk_dialog_message_restore_backup =
            2131558592;
    public static final int ybk_dialog_banner_image = 2131558593;
    public static final int ybk_dialog_title_text = 2131558590;
    /**
     * The webview_ entries take scattered values between 2131558577 and 2131558585.
     */
    public static final int webview_show_login_view = 2131558583;
    public static final int webview_app_logout = 2131558577;
    public static final int webview_slogin = 2131558585;
    public static final int webview_show_promotion_view = 2131558584;
    public static final int webview_refresh_token = 2131558582;
    /**
     * These twelve entries, home through listMode, use each value from 2131558400 to 2131558411
     * exactly once; home takes 2131558404 although it is declared first.
     */
    public static final int home = 2131558404;
    public static final int action_bar_activity_content = 2131558400;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int split_action_bar = 2131558407;
    public static final int progress_circular = 2131558405;
    public static final int progress_horizontal = 2131558406;
    public static final int up = 2131558408;
    public static final int tabMode = 2131558411;
    public static final int normal = 2131558410;
    public static final int listMode = 2131558409;
    /**
     * 2131558923, which lies between these two toolbar values, belongs to
     * ybk_custom_toolbar_close_button further down.
     */
    public static final int ybk_custom_toolbar = 2131558922;
    public static final int ybk_default_toolbar = 2131558924;
    /**
     * disableHome through useLogo fill 2131558412 to 2131558418, one value each.
     */
    public static final int disableHome = 2131558412;
    public static final int homeAsUp = 2131558413;
    public static final int showTitle = 2131558417;
    public static final int showHome = 2131558416;
    public static final int showCustom = 2131558415;
    public static final int none = 2131558414;
    public static final int useLogo = 2131558418;
    public static final int decor_content_parent = 2131558465;
    public static final int action_mode_close_button = 2131558437;
    public static final int action_mode_bar_stub = 2131558463;
    public static final int action_bar_title = 2131558435;
    public static final int action_bar_subtitle = 2131558436;
    public static final int wrap_content = 2131558419;
    public static final int beginning = 2131558425;
    public static final int middle = 2131558427;
    public static final int end = 2131558426;
    public static final int ybk_custom_toolbar_close_button = 2131558923;
    /**
     * always, collapseActionView, ifRoom, never and withText share the run 2131558430 to
     * 2131558434, though activity_chooser_view_content is declared among them.
     */
    public static final int always = 2131558430;
    public static final int activity_chooser_view_content = 2131558438;
    public static final int withText = 2131558434;
    public static final int collapseActionView = 2131558431;
    public static final int ifRoom = 2131558432;
    public static final int never = 2131558433;
    public static final int expand_activities_button = 2131558439;
    public static final int image = 2131558440;
    public static final int default_activity_button = 2131558441;
    public static final int list_item = 2131558442;
    public static final int title = 2131558444;
    public static final int icon = 2131558443;
    public static final int expanded_menu = 2131558458;
    public static final int radio = 2131558461;
    public static final int checkbox = 2131558459;
    public static final int shortcut = 2131558460;
    public static final int edit_query = 2131558469;
    public static final int action_context_bar = 2131558468;
    public static final int action_mode_bar = 2131558464;
    public static final int action_bar = 2131558467;
    public static final int action_bar_container = 2131558466;
    public static final int action_bar_root = 2131558462;
    /**
     * The search_ entries and submit_area run from 2131558470 to 2131558480, one apart, in
     * ascending declaration order.
     */
    public static final int search_bar = 2131558470;
    public static final int search_badge = 2131558471;
    public static final int search_button = 2131558472;
    public static final int search_edit_frame = 2131558473;
    public static final int search_mag_icon = 2131558474;
    public static final int search_plate = 2131558475;
    public static final int search_src_text = 2131558476;
    public static final int search_close_btn = 2131558477;
    public static final int submit_area = 2131558478;
    public static final int search_go_btn = 2131558479;
    public static final int search_voice_btn = 2131558480;
    /**
     * The campaign entries span 2131558659 to 2131558661, and the close button holds the highest
     * value.
     */
    public static final int ybackup_modal_campaign_close_button = 2131558661;
    public static final int ybackup_modal_campaign_main_layout = 2131558659;
    public static final int ybackup_modal_campaign_ok_button = 2131558660;
    /**
     * These trailing ybk_ entries fill gaps left by the groups above: 2131558491, 2131558492 and
     * 2131558494 in the first ybk_ group, 2131558591 in the dialog group, and 2131558485 just
     * below them all.
     */
    public static final int ybk_backup_start_button = 2131558492;
    public static final int ybk_backup_start_layout = 2131558491;
    public static final int ybk_data_saved_ybox_text = 2131558494;
    public static final int ybk_dialog_message_container = 2131558591;
    public static final int ybk_toolbar_container = 2131558485;
}
