/*
 * Holds one public static int field per named entry, and code elsewhere reads a field by name to
 * get its int value. There is no logic, so the only behavior is the value each field holds at run
 * time. The fields are not final, so they are shared mutable static state: one assignment is seen
 * by every later reader. The values are not constant expressions, so a caller cannot use them as
 * switch case labels or in annotations.
 */
package com.google.android.material;

/**
 * Declared final with only a private constructor, so the type is neither subclassed nor
 * instantiated; every member is reached through the class name.
 */
public final class R$drawable {
    /**
     * Each value in the list is larger than the one before, so the fields are ordered by value as
     * well as by position; every value here is a positive int, so none equals zero.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

    public static int abc_action_bar_item_background_material = 0x7f08002a;

    public static int abc_btn_borderless_material = 0x7f08002b;

    public static int abc_btn_check_material = 0x7f08002c;

    public static int abc_btn_check_material_anim = 0x7f08002d;

    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

    public static int abc_btn_colored_material = 0x7f080030;

    public static int abc_btn_default_mtrl_shape = 0x7f080031;

    public static int abc_btn_radio_material = 0x7f080032;

    public static int abc_btn_radio_material_anim = 0x7f080033;

    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;

    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;

    public static int abc_cab_background_internal_bg = 0x7f080038;

    public static int abc_cab_background_top_material = 0x7f080039;

    public static int abc_cab_background_top_mtrl_alpha = 0x7f08003a;

    public static int abc_control_background_material = 0x7f08003b;

    public static int abc_dialog_material_background = 0x7f08003c;

    public static int abc_edit_text_material = 0x7f08003d;

    public static int abc_ic_ab_back_material = 0x7f08003e;

    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;

    public static int abc_ic_clear_material = 0x7f080040;

    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;

    public static int abc_ic_go_search_api_material = 0x7f080042;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;

    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;

    public static int abc_ic_menu_overflow_material = 0x7f080045;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;

    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;

    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080048;

    public static int abc_ic_search_api_material = 0x7f080049;

    public static int abc_ic_voice_search_api_material = 0x7f08004a;

    public static int abc_item_background_holo_dark = 0x7f08004b;

    public static int abc_item_background_holo_light = 0x7f08004c;

    public static int abc_list_divider_material = 0x7f08004d;

    public static int abc_list_divider_mtrl_alpha = 0x7f08004e;

    public static int abc_list_focused_holo = 0x7f08004f;

    public static int abc_list_longpressed_holo = 0x7f080050;

    public static int abc_list_pressed_holo_dark = 0x7f080051;

    public static int abc_list_pressed_holo_light = 0x7f080052;

    public static int abc_list_selector_background_transition_holo_dark = 0x7f080053;

    public static int abc_list_selector_background_transition_holo_light = 0x7f080054;

    public static int abc_list_selector_disabled_holo_dark = 0x7f080055;

    public static int abc_list_selector_disabled_holo_light = 0x7f080056;

    public static int abc_list_selector_holo_dark = 0x7f080057;

    public static int abc_list_selector_holo_light = 0x7f080058;

    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;

    public static int abc_popup_background_mtrl_mult = 0x7f08005a;

    public static int abc_ratingbar_indicator_material = 0x7f08005b;

    public static int abc_ratingbar_material = 0x7f08005c;

    public static int abc_ratingbar_small_material = 0x7f08005d;

    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;

    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080061;

    public static int abc_scrubber_track_mtrl_alpha = 0x7f080062;

    public static int abc_seekbar_thumb_material = 0x7f080063;

    public static int abc_seekbar_tick_mark_material = 0x7f080064;

    public static int abc_seekbar_track_material = 0x7f080065;

    public static int abc_spinner_mtrl_am_alpha = 0x7f080066;

    public static int abc_spinner_textfield_background_material = 0x7f080067;

    public static int abc_star_black_48dp = 0x7f080068;

    public static int abc_star_half_black_48dp = 0x7f080069;

    public static int abc_switch_thumb_material = 0x7f08006a;

    public static int abc_switch_track_mtrl_alpha = 0x7f08006b;

    public static int abc_tab_indicator_material = 0x7f08006c;

    public static int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

    public static int abc_text_cursor_material = 0x7f08006e;

    public static int abc_text_select_handle_left_mtrl = 0x7f08006f;

    public static int abc_text_select_handle_middle_mtrl = 0x7f080070;

    public static int abc_text_select_handle_right_mtrl = 0x7f080071;

    public static int abc_textfield_activated_mtrl_alpha = 0x7f080072;

    public static int abc_textfield_default_mtrl_alpha = 0x7f080073;

    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

    public static int abc_textfield_search_material = 0x7f080076;

    /**
     * The run from abc_ab_share_pack_mtrl_alpha to this field is contiguous: 0x7f080029 plus 78
     * gives 0x7f080077, which matches the 79 fields in that run.
     */
    public static int abc_vector_test = 0x7f080077;

    /**
     * The jump from 0x7f080077 to 0x7f08007e leaves six values that no field here holds, so a
     * caller cannot derive a neighbor's value by adding or subtracting one across groups.
     */
    public static int avd_hide_password = 0x7f08007e;

    public static int avd_show_password = 0x7f08007f;

    /**
     * This checkbox run takes four consecutive values, 0x7f08008c to 0x7f08008f, and the radio run
     * below resumes at 0x7f080092 after a two-value gap.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f08008c;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08008d;

    public static int btn_checkbox_unchecked_mtrl = 0x7f08008e;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08008f;

    /**
     * The four btn_radio fields are consecutive, and the on and off names sit apart only by their
     * value order, not by any encoded flag.
     */
    public static int btn_radio_off_mtrl = 0x7f080092;

    public static int btn_radio_off_to_on_mtrl_animation = 0x7f080093;

    public static int btn_radio_on_mtrl = 0x7f080094;

    public static int btn_radio_on_to_off_mtrl_animation = 0x7f080095;

    /**
     * The five design_ fields run consecutively from 0x7f0800aa to 0x7f0800ae.
     */
    public static int design_fab_background = 0x7f0800aa;

    public static int design_ic_visibility = 0x7f0800ab;

    public static int design_ic_visibility_off = 0x7f0800ac;

    public static int design_password_eye = 0x7f0800ad;

    public static int design_snackbar_background = 0x7f0800ae;

    /**
     * The ic_ group is not contiguous, for example 0x7f08010b is followed by 0x7f080112, so code
     * that iterates these by arithmetic would land on values no field here holds.
     */
    public static int ic_arrow_back_black_24 = 0x7f08010b;

    public static int ic_clear_black_24 = 0x7f080112;

    public static int ic_clock_black_24dp = 0x7f080113;

    public static int ic_keyboard_black_24dp = 0x7f080117;

    /**
     * The three ic_m3_chip fields are consecutive, 0x7f08011a to 0x7f08011c, and continue without
     * a gap into the four ic_mtrl fields that end at 0x7f080120.
     */
    public static int ic_m3_chip_check = 0x7f08011a;

    public static int ic_m3_chip_checked_circle = 0x7f08011b;

    public static int ic_m3_chip_close = 0x7f08011c;

    public static int ic_mtrl_checked_circle = 0x7f08011d;

    public static int ic_mtrl_chip_checked_black = 0x7f08011e;

    public static int ic_mtrl_chip_checked_circle = 0x7f08011f;

    public static int ic_mtrl_chip_close_circle = 0x7f080120;

    /**
     * This value, 0x7f080128, is the last of the ic_ group before a large jump to 0x7f0801db.
     */
    public static int ic_search_black_24 = 0x7f080128;

    /**
     * From here through material_ic_menu_arrow_up_black_24dp the values run without a gap: twelve
     * m3_ fields from 0x7f0801db to 0x7f0801e6, then ten material_ fields up to 0x7f0801f0.
     */
    public static int m3_appbar_background = 0x7f0801db;

    public static int m3_avd_hide_password = 0x7f0801dc;

    public static int m3_avd_show_password = 0x7f0801dd;

    public static int m3_bottom_sheet_drag_handle = 0x7f0801de;

    public static int m3_password_eye = 0x7f0801df;

    public static int m3_popupmenu_background_overlay = 0x7f0801e0;

    public static int m3_radiobutton_ripple = 0x7f0801e1;

    public static int m3_selection_control_ripple = 0x7f0801e2;

    public static int m3_tabs_background = 0x7f0801e3;

    public static int m3_tabs_line_indicator = 0x7f0801e4;

    public static int m3_tabs_rounded_line_indicator = 0x7f0801e5;

    public static int m3_tabs_transparent_background = 0x7f0801e6;

    /**
     * This value follows the last m3_ field by exactly one, so a change to either field breaks
     * that adjacency.
     */
    public static int material_cursor_drawable = 0x7f0801e7;

    public static int material_ic_calendar_black_24dp = 0x7f0801e8;

    public static int material_ic_clear_black_24dp = 0x7f0801e9;

    public static int material_ic_edit_black_24dp = 0x7f0801ea;

    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801eb;

    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801ec;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801ed;

    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801ee;

    public static int material_ic_menu_arrow_down_black_24dp = 0x7f0801ef;

    public static int material_ic_menu_arrow_up_black_24dp = 0x7f0801f0;

    /**
     * After 0x7f0801f0, four values are skipped before this field at 0x7f0801f5; the 37 mtrl_
     * fields then run consecutively to 0x7f080219, since 0x219 minus 0x1f5 is 36.
     */
    public static int mtrl_bottomsheet_drag_handle = 0x7f0801f5;

    public static int mtrl_checkbox_button = 0x7f0801f6;

    public static int mtrl_checkbox_button_checked_unchecked = 0x7f0801f7;

    public static int mtrl_checkbox_button_icon = 0x7f0801f8;

    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0801f9;

    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0801fa;

    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0801fb;

    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0801fc;

    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0801fd;

    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0801fe;

    public static int mtrl_checkbox_button_unchecked_checked = 0x7f0801ff;

    public static int mtrl_dialog_background = 0x7f080200;

    public static int mtrl_dropdown_arrow = 0x7f080201;

    public static int mtrl_ic_arrow_drop_down = 0x7f080202;

    public static int mtrl_ic_arrow_drop_up = 0x7f080203;

    public static int mtrl_ic_cancel = 0x7f080204;

    public static int mtrl_ic_check_mark = 0x7f080205;

    public static int mtrl_ic_checkbox_checked = 0x7f080206;

    public static int mtrl_ic_checkbox_unchecked = 0x7f080207;

    public static int mtrl_ic_error = 0x7f080208;

    public static int mtrl_ic_indeterminate = 0x7f080209;

    public static int mtrl_navigation_bar_item_background = 0x7f08020a;

    public static int mtrl_popupmenu_background = 0x7f08020b;

    public static int mtrl_popupmenu_background_overlay = 0x7f08020c;

    /**
     * The mtrl_switch_thumb fields differ only by name suffix; their values are plain consecutive
     * ints from 0x7f08020d to 0x7f080216, so the suffix order is not reflected in any bit pattern.
     */
    public static int mtrl_switch_thumb = 0x7f08020d;

    public static int mtrl_switch_thumb_checked = 0x7f08020e;

    public static int mtrl_switch_thumb_checked_pressed = 0x7f08020f;

    public static int mtrl_switch_thumb_checked_unchecked = 0x7f080210;

    public static int mtrl_switch_thumb_pressed = 0x7f080211;

    public static int mtrl_switch_thumb_pressed_checked = 0x7f080212;

    public static int mtrl_switch_thumb_pressed_unchecked = 0x7f080213;

    public static int mtrl_switch_thumb_unchecked = 0x7f080214;

    public static int mtrl_switch_thumb_unchecked_checked = 0x7f080215;

    public static int mtrl_switch_thumb_unchecked_pressed = 0x7f080216;

    public static int mtrl_switch_track = 0x7f080217;

    public static int mtrl_switch_track_decoration = 0x7f080218;

    /**
     * This is the last value of the contiguous mtrl_ run; the next field skips one value and
     * starts at 0x7f08021b.
     */
    public static int mtrl_tabs_default_indicator = 0x7f080219;

    public static int navigation_empty_icon = 0x7f08021b;

    /**
     * The notification_ fields from 0x7f08021c to 0x7f080223 are consecutive, and the template
     * fields below resume at 0x7f080225 after a one-value gap.
     */
    public static int notification_action_background = 0x7f08021c;

    public static int notification_bg = 0x7f08021d;

    public static int notification_bg_low = 0x7f08021e;

    public static int notification_bg_low_normal = 0x7f08021f;

    public static int notification_bg_low_pressed = 0x7f080220;

    public static int notification_bg_normal = 0x7f080221;

    public static int notification_bg_normal_pressed = 0x7f080222;

    public static int notification_icon_background = 0x7f080223;

    public static int notification_template_icon_bg = 0x7f080225;

    public static int notification_template_icon_low_bg = 0x7f080226;

    public static int notification_tile_bg = 0x7f080227;

    /**
     * The last value of the notification group is 0x7f080228; the remaining three fields are
     * spread apart, with gaps to 0x7f08025b and then to 0x7f08026d.
     */
    public static int notify_panel_notification_icon_bg = 0x7f080228;

    public static int test_level_drawable = 0x7f08025b;

    /**
     * The two tooltip_frame fields hold adjacent values, 0x7f08026d and 0x7f08026e, and the second
     * is the largest value in the class.
     */
    public static int tooltip_frame_dark = 0x7f08026d;

    public static int tooltip_frame_light = 0x7f08026e;

    /**
     * Private and empty, this constructor keeps any other code from creating an instance; all
     * access goes through the static fields.
     */
    private R$drawable() {}
}
