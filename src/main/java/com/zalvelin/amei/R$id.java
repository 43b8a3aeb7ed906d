/*
 * Maps each view identifier name to its integer ID, the kind of value Android view lookups such as
 * findViewById take, one public static int per name. Callers read fields and pass them on; the
 * class does no work, and its private constructor keeps it from being created elsewhere. Values
 * strictly increase in list order, from 2131361902 to 2131362795, so each field is distinct, yet
 * the steps vary, for instance 5 from btnNextText to button. The fields are not final, so they
 * cannot be switch case labels and any reassignment is seen by every later reader. Several names
 * differ only by case, underscores or a suffix and still hold different IDs.
 */
package com.zalvelin.amei;

public final class R$id {
    /**
     * Same name as a field in R$layout but a different number, 2131361902 here against 2131558471
     * there, so the class a name is read from decides which resource it means.
     */
    public static int bottom_navigation_view = 2131361902;
    public static int bottom_tv = 2131361903;
    public static int bt = 2131361908;
    public static int bt_search = 2131361909;
    public static int bt_share = 2131361910;
    public static int btnNextLL = 2131361911;
    public static int btnNextText = 2131361912;
    public static int button = 2131361917;
    public static int cl_free_vip = 2131361941;
    public static int cl_head = 2131361942;
    public static int cl_title_container = 2131361944;
    public static int cl_vip_card = 2131361947;
    public static int count = 2131361971;
    public static int cv_account = 2131361980;
    /**
     * drawerLayout at 2131362010 follows cv_account at 2131361980, a jump of 30, one of the gaps
     * any table built from these values must allow for.
     */
    public static int drawerLayout = 2131362010;
    public static int edit_text_query = 2131362020;
    public static int empty_view = 2131362023;
    public static int et_input_nickname = 2131362029;
    public static int fl_empty_container = 2131362105;
    public static int flow_layout = 2131362113;
    public static int fragment_container = 2131362115;
    public static int guideline = 2131362129;
    public static int ib_back = 2131362140;
    public static int ib_select_picture_back = 2131362141;
    public static int icon = 2131362142;
    public static int image = 2131362147;
    public static int include_count = 2131362161;
    public static int include_float = 2131362163;
    public static int include_phrase = 2131362165;
    public static int info_view = 2131362173;
    /**
     * item1 to item4 hold consecutive IDs 2131362178 to 2131362181, but the next entry,
     * item_about, is 2131362183, so stepping by one past item4 reaches no field at all.
     */
    public static int item1 = 2131362178;
    public static int item2 = 2131362179;
    public static int item3 = 2131362180;
    public static int item4 = 2131362181;
    public static int item_about = 2131362183;
    public static int item_delete_account = 2131362184;
    public static int item_help = 2131362185;
    public static int item_icp = 2131362186;
    public static int item_privacy_policy = 2131362187;
    public static int item_rc = 2131362188;
    public static int item_settings = 2131362189;
    public static int item_share = 2131362190;
    public static int item_store = 2131362191;
    public static int item_user_agreement = 2131362193;
    public static int item_wechat_group = 2131362194;
    public static int item_wechat_server = 2131362195;
    public static int itv_user_id = 2131362196;
    public static int iv_activate = 2131362199;
    public static int iv_added = 2131362201;
    public static int iv_aggregation_click_tips = 2131362202;
    public static int iv_app_logo = 2131362204;
    public static int iv_arrow = 2131362205;
    public static int iv_avatar = 2131362207;
    public static int iv_back = 2131362208;
    public static int iv_bt_vip_open = 2131362212;
    public static int iv_button = 2131362213;
    public static int iv_clear = 2131362214;
    public static int iv_click_tips = 2131362215;
    public static int iv_close = 2131362216;
    public static int iv_collect = 2131362218;
    public static int iv_cover = 2131362220;
    public static int iv_dengji = 2131362221;
    public static int iv_empty_video = 2131362222;
    public static int iv_favorite = 2131362225;
    public static int iv_float = 2131362226;
    public static int iv_full_screen = 2131362227;
    public static int iv_guide = 2131362228;
    public static int iv_img = 2131362230;
    public static int iv_import_video = 2131362231;
    public static int iv_juhe = 2131362232;
    public static int iv_learn_done = 2131362233;
    public static int iv_loading = 2131362236;
    public static int iv_loop = 2131362238;
    public static int iv_pic = 2131362241;
    public static int iv_play = 2131362243;
    public static int iv_remove = 2131362247;
    public static int iv_rename = 2131362248;
    public static int iv_search = 2131362250;
    public static int iv_selected = 2131362253;
    public static int iv_settings = 2131362254;
    public static int iv_share = 2131362255;
    public static int iv_transcoding = 2131362261;
    public static int iv_tutorial = 2131362263;
    public static int iv_type_icon = 2131362264;
    public static int iv_user_avatar = 2131362267;
    public static int iv_video_import_gif = 2131362268;
    public static int iv_vip_icon = 2131362269;
    public static int iv_vip_status = 2131362271;
    public static int land_top_bar = 2131362275;
    public static int line = 2131362283;
    public static int ll_container = 2131362294;
    public static int ll_empty = 2131362296;
    public static int ll_loading = 2131362301;
    public static int ll_nickname_container = 2131362305;
    public static int ll_options = 2131362306;
    public static int ll_personal_info = 2131362307;
    public static int ll_tab_layout = 2131362315;
    public static int ll_transcoding = 2131362317;
    public static int ll_trs_container = 2131362318;
    public static int ll_user_no_parent = 2131362321;
    public static int ll_vip_rights = 2131362323;
    public static int main = 2131362327;
    /**
     * The four nav_ entries take consecutive IDs 2131362392 to 2131362395, followed by a jump of 7
     * to navigation_empty, so the two name groups do not form one run.
     */
    public static int nav_initiation = 2131362392;
    public static int nav_my = 2131362393;
    public static int nav_study = 2131362394;
    public static int nav_video = 2131362395;
    public static int navigation_empty = 2131362402;
    public static int navigation_home = 2131362404;
    public static int navigation_notifications = 2131362405;
    public static int net_error = 2131362406;
    public static int progress_circular = 2131362468;
    /**
     * recyclerView and recycler_view are two distinct IDs, 2131362474 and 2131362475; using the
     * wrong spelling looks up a different view, not the same one.
     */
    public static int recyclerView = 2131362474;
    public static int recycler_view = 2131362475;
    public static int scrollView = 2131362505;
    public static int seek_bar = 2131362517;
    public static int splash_cover_bg_color = 2131362541;
    public static int splash_cover_logo = 2131362542;
    /**
     * stage_1 through stage_4 hold the run 2131362552 to 2131362555; each must still be read by
     * name, since the neighbors on either side, 2131362542 and 2131362571, break the run.
     */
    public static int stage_1 = 2131362552;
    public static int stage_2 = 2131362553;
    public static int stage_3 = 2131362554;
    public static int stage_4 = 2131362555;
    public static int subtitle = 2131362571;
    /**
     * The six switch_ IDs run 2131362583 to 2131362588 in alphabetical name order, so
     * switch_sentence_zh is 2131362585 and switch_word_audio is 2131362587.
     */
    public static int switch_sentence = 2131362583;
    public static int switch_sentence_audio = 2131362584;
    public static int switch_sentence_zh = 2131362585;
    public static int switch_sentence_zh_audio = 2131362586;
    public static int switch_word_audio = 2131362587;
    public static int switch_word_chinese = 2131362588;
    public static int tab_badge = 2131362591;
    public static int tab_layout = 2131362592;
    public static int tab_text = 2131362593;
    /**
     * text, text1 and text2 are three separate IDs, 2131362607 to 2131362609; text is not an alias
     * for text1.
     */
    public static int text = 2131362607;
    public static int text1 = 2131362608;
    public static int text2 = 2131362609;
    public static int toolbar_more = 2131362643;
    /**
     * topBarView (2131362646) and top_bar (2131362648) are distinct, as are land_top_bar and
     * top_image, so the exact spelling decides which view is meant.
     */
    public static int topBarView = 2131362646;
    public static int top_bar = 2131362648;
    public static int top_image = 2131362649;
    public static int tv_account = 2131362665;
    public static int tv_app_version = 2131362667;
    public static int tv_button = 2131362669;
    public static int tv_clock_count = 2131362671;
    public static int tv_content = 2131362673;
    public static int tv_count = 2131362674;
    public static int tv_date = 2131362675;
    public static int tv_duration = 2131362679;
    public static int tv_exam_type = 2131362682;
    public static int tv_explain = 2131362683;
    public static int tv_id = 2131362684;
    public static int tv_learned_count = 2131362690;
    public static int tv_logout = 2131362693;
    public static int tv_loop_count = 2131362694;
    public static int tv_menu = 2131362695;
    public static int tv_name = 2131362697;
    public static int tv_nickname = 2131362698;
    public static int tv_personal_info = 2131362701;
    public static int tv_privacy_agreement = 2131362705;
    public static int tv_progress = 2131362707;
    public static int tv_select_picture_title = 2131362708;
    public static int tv_sentence = 2131362709;
    public static int tv_sentence_zh = 2131362710;
    public static int tv_sub_title = 2131362713;
    public static int tv_text = 2131362719;
    public static int tv_title = 2131362725;
    public static int tv_today_count = 2131362726;
    public static int tv_transcoding_bt = 2131362727;
    public static int tv_transcoding_end_time = 2131362728;
    public static int tv_transcoding_progress = 2131362729;
    public static int tv_transcoding_text = 2131362730;
    public static int tv_translation = 2131362731;
    public static int tv_type = 2131362733;
    public static int tv_update = 2131362736;
    public static int tv_upload_avatar = 2131362737;
    public static int tv_user_agreement = 2131362739;
    public static int tv_user_id = 2131362740;
    public static int tv_vip_status = 2131362746;
    public static int tv_wechat_name = 2131362749;
    public static int tv_word = 2131362750;
    public static int tv_yesterday_count = 2131362752;
    public static int uk = 2131362757;
    public static int us = 2131362762;
    /**
     * videoPlayer and videoPlayerView differ by 2, 2131362768 against 2131362770, and hold
     * different IDs despite the shared prefix.
     */
    public static int videoPlayer = 2131362768;
    public static int videoPlayerView = 2131362770;
    /**
     * viewPager, view_pager and view_pager2 are three IDs, 2131362780, 2131362784 and 2131362785,
     * with view_close_float between them in list order.
     */
    public static int viewPager = 2131362780;
    public static int view_close_float = 2131362781;
    public static int view_pager = 2131362784;
    public static int view_pager2 = 2131362785;
    public static int vip_card = 2131362791;
    public static int vlc_video_layout = 2131362795;

    /**
     * Private so that code outside the class cannot create instances.
     */
    private R$id() {
    }
}
