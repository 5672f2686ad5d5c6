/*
 * Holds int constants in decimal, all between 2131165184 and 2131165574, grouped by blank lines
 * and name prefix rather than by value. No two share a value, so they can serve together as switch
 * case labels. As compile-time constants, their values are copied into every class that reads
 * them, so a change here needs those classes recompiled. Where a declaration is too long for one
 * line, the value sits on the next line but still belongs to the name above it.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

public final class StringIds {

    /**
     * computing and counter_suffix_default take the adjacent values 2131165260 and 2131165261, and
     * 2131165262 goes to counter_suffix_image further down; progress_info_format, at 2131165440,
     * stands apart.
     */
    public static final int computing = 2131165260;
    public static final int counter_suffix_default = 2131165261;
    public static final int progress_info_format = 2131165440;

    public static final int dialog_message_initializing = 2131165303;
    public static final int dialog_message_activating = 2131165299;

    /**
     * The six remaining-time entries use each value from 2131165384 to 2131165389 once, declared
     * in the order ending 385, 389, 388, 386, 387, 384, so declaration order says nothing about
     * value order.
     */
    public static final int message_remaining_time_format = 2131165385;
    public static final int message_remaining_time_second_format =
            2131165389;
    public static final int message_remaining_time_minute_format =
            2131165388;
    public static final int message_remaining_time_hour_format =
            2131165386;
    public static final int message_remaining_time_hour_minute_format =
            2131165387;
    public static final int message_remaining_time_day_format =
            2131165384;

    /**
     * Together with the backup_dialog_ entries below, the backup_ entries fill every value from
     * 2131165229 to 2131165245 exactly once.
     */
    public static final int backup_calc_estimated_time = 2131165229;
    public static final int backup_estimated_time = 2131165238;
    public static final int backup_previous_time_not_yet = 2131165241;
    public static final int backup_previous_time_format = 2131165240;
    public static final int backup_status_logout = 2131165245;

    public static final int backup_status_login_has_no_backup_file =
            2131165243;
    public static final int backup_status_loading = 2131165242;
    public static final int backup_need_login = 2131165239;
    public static final int backup_status_login_latest = 2131165244;
    /**
     * All message_ entries, meaning these plus the remaining-time group and
     * message_restart_backup, share the unbroken run 2131165377 to 2131165393.
     */
    public static final int message_start_backup = 2131165393;
    public static final int message_result_backup_format = 2131165391;
    public static final int message_result_image_count_format =
            2131165392;
    public static final int message_complete = 2131165378;
    public static final int message_cancel = 2131165377;
    public static final int message_pause = 2131165383;
    public static final int message_failure = 2131165379;
    public static final int message_network_unavailable = 2131165382;
    public static final int message_network_not_wifi = 2131165381;

    public static final int message_login_error = 2131165380;

    /**
     * The title_ entries take 2131165534 to 2131165549, and only 2131165542 in that span has no
     * name in this class.
     */
    public static final int title_backup_on_going = 2131165538;
    public static final int title_backup_completed = 2131165535;
    public static final int title_backup_paused = 2131165539;
    public static final int title_backup_canceled = 2131165534;
    public static final int title_backup_failure = 2131165537;

    public static final int title_network_unavailable = 2131165545;
    public static final int title_network_not_wifi = 2131165544;
    public static final int title_login_error = 2131165543;
    public static final int title_cancel = 2131165540;
    public static final int title_canceling = 2131165541;
    public static final int title_backup_completed_notification =
            2131165536;

    public static final int tutorial_push_main_button = 2131165567;
    public static final int tutorial_push_main_button_no_login =
            2131165568;

    public static final int toast_message_wifi_settings_failure =
            2131165552;

    public static final int counter_suffix_image = 2131165262;

    /**
     * The dialog_title_ entries use 2131165308 to 2131165314 and the dialog_message_ entries use
     * 2131165296 to 2131165306, so 2131165307 has no name here.
     */
    public static final int dialog_title_activate_common_error =
            2131165308;

    public static final int dialog_title_error = 2131165310;

    public static final int dialog_message_common_error = 2131165301;

    public static final int dialog_message_error = 2131165302;
    public static final int dialog_message_box_guideline_link =
            2131165300;
    public static final int dialog_title_network_error = 2131165314;
    public static final int dialog_title_network_caution_backup =
            2131165313;
    public static final int dialog_title_init_error = 2131165311;
    public static final int dialog_title_activate_confirm = 2131165309;

    public static final int dialog_title_login_error = 2131165312;
    public static final int dialog_message_activate_common_error =
            2131165296;
    public static final int dialog_message_activate_cs_suspend =
            2131165298;
    public static final int dialog_message_relogin = 2131165306;
    public static final int dialog_message_network_error = 2131165304;
    public static final int dialog_message_activate_confirm =
            2131165297;
    public static final int dialog_message_notice = 2131165305;
    /**
     * The five dialog_button_ entries fill 2131165269 to 2131165273; cancel and close hold the
     * lowest values though they are declared last.
     */
    public static final int dialog_button_continue = 2131165271;
    public static final int dialog_button_registration = 2131165272;
    public static final int dialog_button_wifi_settings = 2131165273;
    public static final int dialog_button_cancel = 2131165269;
    public static final int dialog_button_close = 2131165270;

    public static final int backup_dialog_message_notice = 2131165232;
    public static final int backup_dialog_title_abort = 2131165235;
    public static final int backup_dialog_message_notice_box =
            2131165233;
    public static final int backup_dialog_title_default = 2131165236;
    public static final int backup_dialog_title_finish = 2131165237;

    /**
     * 2131165206 is the only value here between the abc_ entries, which end at 2131165202, and the
     * backup_ entries, which start at 2131165229.
     */
    public static final int activity_backup_title = 2131165206;
    public static final int backup_dialog_message_progress =
            2131165234;
    public static final int backup_dialog_button_cancel = 2131165230;
    public static final int backup_dialog_button_close = 2131165231;

    public static final int title_restore_on_going = 2131165548;
    public static final int title_restore_completed = 2131165547;
    public static final int message_restart_backup = 2131165390;
    public static final int title_restore_canceled = 2131165546;
    public static final int title_restore_paused = 2131165549;

    /**
     * The abc_ entries here and at the end span 2131165184 to 2131165202, skipping 2131165192 to
     * 2131165194.
     */
    public static final int abc_action_bar_up_description = 2131165187;
    public static final int abc_action_menu_overflow_description =
            2131165188;
    public static final int abc_action_mode_done = 2131165189;
    public static final int abc_activity_chooser_view_see_all =
            2131165190;
    public static final int abc_activitychooserview_choose_application =
            2131165191;
    public static final int abc_searchview_description_search =
            2131165197;
    public static final int abc_searchview_description_query =
            2131165196;
    public static final int abc_searchview_description_clear =
            2131165195;
    public static final int abc_searchview_description_submit =
            2131165198;
    public static final int abc_searchview_description_voice =
            2131165199;
    public static final int abc_shareactionprovider_share_with =
            2131165200;
    public static final int abc_shareactionprovider_share_with_application =
            2131165201;

    public static final int abc_toolbar_collapse_description =
            2131165202;
    public static final int abc_action_bar_home_description =
            2131165184;
    public static final int abc_action_bar_home_description_format =
            2131165185;
    public static final int abc_action_bar_home_subtitle_description_format =
            2131165186;
    /**
     * The two campaign entries hold the highest values in the class: 2131165573 for the message
     * and 2131165574 for the title.
     */
    public static final int ybackup_campaign_notification_title =
            2131165574;
    public static final int ybackup_campaign_notification_message =
            2131165573;
}
