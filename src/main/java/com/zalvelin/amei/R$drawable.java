/*
 * Maps each drawable resource name to the integer ID that Android resource lookups take, one
 * public static int per drawable. The class carries no behavior: callers read a field and pass its
 * value on, and the private constructor keeps the class from being instantiated elsewhere. Values
 * strictly increase down the list, so no two fields share an ID, but the steps between them are
 * uneven, from 1 up to 83 (exit_login_bt_bg to free_vip_bg). Because the fields are not final, any
 * code can reassign one, and every later reader then gets the new value.
 */
package com.zalvelin.amei;

public final class R$drawable {
    /**
     * A field like this is not a compile-time constant, so it cannot serve as a case label in a
     * switch; compare it with if checks using ==, which read its current value.
     */
    public static int aggregation_cover_default = 2131230840;
    public static int badge_red_dot = 2131230850;
    public static int btn_jc_gif = 2131230865;
    public static int btn_vip_qkt = 2131230870;
    public static int btn_ydy_01_bg = 2131230875;
    public static int btn_ydy_02_bg = 2131230876;
    public static int conf_seekbar_thumb = 2131230885;
    public static int danci = 2131230887;
    public static int danci_close = 2131230888;
    public static int exit_login_bt_bg = 2131230900;
    public static int free_vip_bg = 2131230983;
    public static int ic_import = 2131230997;
    public static int ic_import_2 = 2131230998;
    public static int ic_launcher_background = 2131231000;
    public static int ic_launcher_foreground = 2131231001;
    public static int ic_round_home_24 = 2131231015;
    public static int icon_bdc_01 = 2131231022;
    /**
     * The _s variant is a separate entry with its own ID, 2131231023 against 2131231022 for the
     * plain name, so reading one never yields the other.
     */
    public static int icon_bdc_01_s = 2131231023;
    public static int icon_bgm_soud = 2131231027;
    public static int icon_cd_close = 2131231030;
    public static int icon_conf_drag_pressed = 2131231033;
    public static int icon_copy = 2131231034;
    public static int icon_dodo_favorites = 2131231037;
    public static int icon_dodo_favorites_s = 2131231038;
    public static int icon_edit_name = 2131231042;
    public static int icon_emoji_zsd = 2131231043;
    public static int icon_favorite_01 = 2131231045;
    public static int icon_favorite_02 = 2131231046;
    public static int icon_h_qy_01 = 2131231047;
    public static int icon_h_qy_02 = 2131231048;
    public static int icon_h_qy_03 = 2131231049;
    public static int icon_h_qy_04 = 2131231050;
    public static int icon_history = 2131231051;
    public static int icon_history_clear = 2131231052;
    public static int icon_homepage_edit = 2131231053;
    public static int icon_import_video = 2131231054;
    public static int icon_list_02 = 2131231056;
    public static int icon_list_03 = 2131231057;
    public static int icon_list_04 = 2131231058;
    public static int icon_list_05 = 2131231059;
    public static int icon_list_06 = 2131231060;
    /**
     * Digits in a name do not predict the ID: icon_list_06 is 2131231060 and icon_list_09 is
     * 2131231063, a step of 3, while icon_list_12 to icon_list_14 below is a step of only 1.
     */
    public static int icon_list_09 = 2131231063;
    public static int icon_list_10 = 2131231064;
    public static int icon_list_11 = 2131231065;
    public static int icon_list_12 = 2131231066;
    public static int icon_list_14 = 2131231067;
    public static int icon_list_15 = 2131231068;
    public static int icon_list_16 = 2131231069;
    public static int icon_menu = 2131231080;
    public static int icon_qm_qping = 2131231085;
    public static int icon_search_tj = 2131231087;
    public static int icon_shengji = 2131231088;
    public static int icon_transcode_fail = 2131231091;
    public static int icon_transcode_success = 2131231092;
    public static int icon_transcodeing_gif = 2131231093;
    public static int icon_video_wx_share = 2131231117;
    public static int icon_wold_play = 2131231120;
    public static int icon_wold_xz = 2131231121;
    public static int icon_word_juhe = 2131231122;
    public static int icon_word_learned = 2131231123;
    public static int icon_word_learned_s = 2131231124;
    public static int icon_word_learned_set = 2131231125;
    public static int icon_word_settings = 2131231126;
    public static int icon_yd_sy_g = 2131231132;
    public static int icon_yd_sy_k = 2131231133;
    public static int icon_ydy_arr = 2131231135;
    public static int icon_ydy_bye_gif = 2131231136;
    public static int icon_zhifu_close = 2131231139;
    public static int img_blank_favorite = 2131231150;
    public static int img_blank_wold = 2131231152;
    public static int img_cd_01 = 2131231153;
    public static int img_cd_02 = 2131231154;
    public static int img_dc_dengji = 2131231156;
    public static int img_dk_bg = 2131231157;
    public static int img_dy_jc3 = 2131231158;
    public static int img_guide_juhe = 2131231160;
    public static int img_guide_word = 2131231161;
    public static int img_guide_word_2 = 2131231162;
    public static int img_mj_tj = 2131231164;
    public static int img_mj_tj_click_gif = 2131231165;
    public static int img_search_rk = 2131231170;
    public static int img_v_dr_title = 2131231173;
    public static int img_video_guide = 2131231178;
    public static int img_wd_298 = 2131231180;
    public static int img_yd_dr_video = 2131231182;
    public static int info_edit_bt_bg = 2131231186;
    public static int item_video_cover_duration_bg = 2131231187;
    public static int learned_count_tv_bg = 2131231191;
    public static int mdjt = 2131231217;
    public static int mdjt_close = 2131231218;
    public static int meiju = 2131231219;
    public static int meiju_close = 2131231220;
    public static int nav_video_tab_indicator = 2131231258;
    public static int selector_ic_import = 2131231288;
    public static int selector_word_category_bg = 2131231291;
    public static int selector_word_stage_bg = 2131231292;
    public static int splash_bg = 2131231302;
    public static int splash_bottom = 2131231303;
    public static int splash_logo = 2131231304;
    /**
     * These eight student entries hold consecutive IDs, 2131231306 through 2131231313, but runs
     * like this are the exception in this class, so one drawable's ID cannot be found by adding an
     * offset to another's.
     */
    public static int student_early = 2131231306;
    public static int student_early_s = 2131231307;
    public static int student_high = 2131231308;
    public static int student_high_s = 2131231309;
    public static int student_middle = 2131231310;
    public static int student_middle_s = 2131231311;
    public static int student_other = 2131231312;
    public static int student_other_s = 2131231313;
    public static int study_conf_seekbar_bg = 2131231314;
    public static int switch_selector_thumb = 2131231315;
    public static int switch_selector_track = 2131231316;
    public static int tabbar_icon_02 = 2131231321;
    public static int tabbar_icon_02_s = 2131231322;
    public static int tips_ts_cdc = 2131231331;
    public static int tips_vip_danci1 = 2131231332;
    public static int tips_vip_danci2 = 2131231333;
    public static int tips_word_learned = 2131231334;
    public static int tips_word_update = 2131231336;
    public static int tips_ytj_scb = 2131231340;
    public static int video_shadow_bottom = 2131231382;
    public static int video_shadow_top = 2131231383;
    public static int vip_icon_01 = 2131231385;
    public static int vip_icon_02 = 2131231386;
    public static int vip_icon_03 = 2131231387;

    /**
     * Private so that code outside the class cannot create instances; the class only holds static
     * fields.
     */
    private R$drawable() {
    }
}
