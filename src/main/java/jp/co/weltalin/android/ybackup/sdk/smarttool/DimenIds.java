/*
 * Holds 47 int constants written in hex, all sharing the upper digits 0x7f09 and differing only in
 * the low byte. Declaration order does not follow value order, and no two constants share a value,
 * so any of them can serve together as switch case labels. As static final compile-time constants,
 * their values are copied into the classes that use them, so a changed value takes effect only
 * after those classes are recompiled.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

public final class DimenIds {
    /**
     * The first four values run from 0x7f090001 to 0x7f090004 in order; after them entries jump
     * around, as 0x7f09001e is declared before 0x7f09001d.
     */
    public static final int abc_action_bar_default_height_material = 0x7f090001;
    public static final int abc_action_bar_progress_bar_size = 0x7f090002;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f090003;
    public static final int abc_text_size_title_material_toolbar = 0x7f090004;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f09001e;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f09001d;
    public static final int abc_action_bar_stacked_max_height = 0x7f09001b;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f09001c;
    public static final int abc_action_button_min_height_material = 0x7f09001f;
    public static final int abc_action_button_min_width_material = 0x7f090020;
    public static final int abc_action_button_min_width_overflow_material = 0x7f090021;
    public static final int abc_config_prefDialogWidth = 0x7f09000b;
    public static final int abc_control_corner_material = 0x7f090026;
    public static final int abc_control_inset_material = 0x7f090027;
    public static final int abc_control_padding_material = 0x7f090028;
    public static final int abc_dropdownitem_text_padding_left = 0x7f09002f;
    public static final int abc_dropdownitem_text_padding_right = 0x7f090030;
    public static final int abc_dropdownitem_icon_width = 0x7f09002e;
    public static final int abc_panel_menu_list_width = 0x7f090036;
    public static final int abc_search_view_preferred_width = 0x7f090037;
    /**
     * These three take 0x7f090054 to 0x7f090056, the highest values in the class, though they sit
     * in the middle of the list.
     */
    public static final int spacing_level_3 = 0x7f090054;
    public static final int txt_large = 0x7f090055;
    public static final int txt_middle = 0x7f090056;
    public static final int activity_horizontal_margin = 0x7f090017;
    public static final int abc_button_inset_horizontal_material = 0x7f090022;
    public static final int abc_button_inset_vertical_material = 0x7f090023;
    public static final int abc_button_padding_horizontal_material = 0x7f090024;
    public static final int abc_button_padding_vertical_material = 0x7f090025;
    /**
     * The four display sizes take consecutive values, 0x7f09003f to 0x7f090042, in the same order
     * as their names.
     */
    public static final int abc_text_size_display_1_material = 0x7f09003f;
    public static final int abc_text_size_display_2_material = 0x7f090040;
    public static final int abc_text_size_display_3_material = 0x7f090041;
    public static final int abc_text_size_display_4_material = 0x7f090042;
    public static final int abc_text_size_headline_material = 0x7f090043;
    public static final int abc_text_size_large_material = 0x7f090044;
    public static final int abc_text_size_medium_material = 0x7f090045;
    public static final int abc_text_size_menu_material = 0x7f090046;
    public static final int abc_text_size_small_material = 0x7f090047;
    public static final int abc_text_size_subhead_material = 0x7f090048;
    public static final int abc_text_size_title_material = 0x7f090049;
    public static final int abc_text_size_body_2_material = 0x7f09003c;
    public static final int abc_text_size_body_1_material = 0x7f09003b;
    /**
     * The light entry, 0x7f09004d, is one above the dark entry, 0x7f09004c, which is declared
     * after it.
     */
    public static final int disabled_alpha_material_light = 0x7f09004d;
    public static final int disabled_alpha_material_dark = 0x7f09004c;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f090018;
    public static final int abc_search_view_text_min_width = 0x7f090012;
    public static final int abc_text_size_button_material = 0x7f09003d;
    public static final int abc_text_size_caption_material = 0x7f09003e;
}
