/*
 * Maps each layout resource name to the integer ID that Android inflation calls such as
 * setContentView take, one public static int per layout. Values strictly increase down the list,
 * from 2131558428 to 2131558704, so every field is distinct, but gaps are common, such as
 * 2131558431 to 2131558434 between activity_change_nickname and activity_early_bird. Fields are
 * non-final, so they are read at runtime and cannot be switch case labels.
 */
package com.zalvelin.amei;

public final class R$layout {
    public static int activity_about = 2131558428;
    public static int activity_aggregation_search = 2131558429;
    public static int activity_aggregation_words_host = 2131558430;
    public static int activity_change_nickname = 2131558431;
    public static int activity_early_bird = 2131558434;
    public static int activity_free_vip = 2131558435;
    public static int activity_guide = 2131558436;
    public static int activity_import_video_tutorial = 2131558437;
    public static int activity_initiation_collected_host = 2131558438;
    public static int activity_intent_transfer = 2131558439;
    public static int activity_learned_word_host = 2131558440;
    /**
     * activity_main is 2131558442 and no field holds 2131558441, so IDs here cannot be enumerated
     * by counting up from activity_about.
     */
    public static int activity_main = 2131558442;
    public static int activity_new_user_unlock = 2131558443;
    public static int activity_phrases_host = 2131558445;
    public static int activity_select_picture = 2131558447;
    public static int activity_settings = 2131558448;
    public static int activity_share = 2131558449;
    public static int activity_share_contact = 2131558450;
    public static int activity_splash = 2131558451;
    public static int activity_study_settings = 2131558452;
    public static int activity_user_identify_select = 2131558454;
    public static int activity_user_info_edit = 2131558455;
    /**
     * Shares its name with R$id.bottom_navigation_view but holds 2131558471, not 2131361902;
     * passing the id field where a layout is expected names another resource.
     */
    public static int bottom_navigation_view = 2131558471;
    public static int daily_recommend_sheet = 2131558481;
    public static int dialog_app_upgrade = 2131558509;
    public static int dialog_book_db_upgrade = 2131558510;
    public static int dialog_easter_egg = 2131558511;
    public static int dialog_image_tips = 2131558513;
    public static int dialog_word_learned_record = 2131558521;
    public static int fragment_aggregation_cover = 2131558533;
    public static int fragment_aggregation_search = 2131558534;
    public static int fragment_aggregation_select = 2131558535;
    public static int fragment_exam_select = 2131558537;
    public static int fragment_guide_page = 2131558538;
    public static int fragment_initiation_collect = 2131558539;
    public static int fragment_initiation_study = 2131558540;
    public static int fragment_pic = 2131558541;
    /**
     * fragment_word_selector and fragment_word_selector_host are neighbors, 2131558544 and
     * 2131558545, yet separate layouts; the _host suffix makes a distinct entry, as with the
     * activity names ending in _host above.
     */
    public static int fragment_word_selector = 2131558544;
    public static int fragment_word_selector_host = 2131558545;
    public static int fragment_word_study = 2131558546;
    public static int in_video_fragment = 2131558549;
    public static int include_float_img = 2131558550;
    public static int include_points_word_click_tips = 2131558552;
    public static int include_word_stage = 2131558557;
    public static int item_aggregation = 2131558558;
    public static int item_aggregation_key = 2131558559;
    public static int item_aggregation_search_history = 2131558560;
    public static int item_exam_select = 2131558564;
    public static int item_in_video = 2131558565;
    public static int item_initiation_collected = 2131558566;
    public static int item_mine_video = 2131558568;
    public static int item_mine_video_last_view = 2131558569;
    public static int item_phrase_launch = 2131558570;
    public static int item_pic = 2131558571;
    public static int item_recommend_aggregation = 2131558572;
    public static int item_word_select_categories = 2131558573;
    public static int mine_video_fragment = 2131558602;
    public static int mine_vip_card_layout = 2131558603;
    public static int nav_initiation_fragment = 2131558637;
    public static int nav_mine_fragment = 2131558638;
    public static int nav_study_fragment = 2131558639;
    public static int nav_video_fragment = 2131558640;
    public static int tab_with_badge = 2131558674;
    public static int view_learned_count = 2131558699;
    /**
     * view_mask_points_window_container and view_mask_window_container are adjacent IDs,
     * 2131558700 and 2131558701, for two separate layouts.
     */
    public static int view_mask_points_window_container = 2131558700;
    public static int view_mask_window_container = 2131558701;
    public static int view_window_trs_item = 2131558704;

    /**
     * Private so the class only serves its static fields and is not instantiated from outside.
     */
    private R$layout() {
    }
}
