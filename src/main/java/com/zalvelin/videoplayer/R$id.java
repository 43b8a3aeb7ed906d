/*
 * Static int ids for the player module's views, held in a class that cannot be instantiated. Each
 * value here is distinct from the others. The text field is the one value this class shares with
 * the web module's id class.
 */
package com.zalvelin.videoplayer;

/**
 * The fields are static but not final, so their values are read at run time and cannot serve as
 * switch case labels.
 */
public final class R$id {
  public static int control_feedback_view = 2131361966;
  /**
   * debug_video_info here is a view id. The layout of the same name in R$layout has a different
   * value, 2131558482, so the two fields cannot be swapped for each other.
   */
  public static int debug_video_info = 2131361982;
  public static int exo = 2131362031;
  public static int feedbackContainer = 2131362087;
  public static int feedbackIcon = 2131362088;
  public static int feedbackProgress = 2131362089;
  public static int feedbackText = 2131362090;
  public static int fl_video_container = 2131362110;
  public static int guideline = 2131362129;
  public static int include_control_bottom = 2131362160;
  public static int include_mask_view = 2131362164;
  /**
   * include_player_use_guide also differs from the layout field of the same name: it is 2131362166
   * here and 2131558551 in R$layout.
   */
  public static int include_player_use_guide = 2131362166;
  public static int include_top = 2131362167;
  public static int include_user_data_view = 2131362168;
  /**
   * include_user_guide is a separate id from include_player_use_guide, even though the names are
   * close.
   */
  public static int include_user_guide = 2131362169;
  public static int iv_audio = 2131362206;
  public static int iv_back = 2131362208;
  public static int iv_bottom_mask = 2131362211;
  public static int iv_enable_cn = 2131362223;
  public static int iv_enable_en = 2131362224;
  public static int iv_full_screen = 2131362227;
  public static int iv_more = 2131362239;
  public static int iv_pause = 2131362240;
  public static int iv_pree_talk_bt = 2131362244;
  public static int iv_pree_talk_bt_bg = 2131362245;
  public static int iv_record_tips = 2131362246;
  public static int iv_repeat = 2131362249;
  public static int iv_seek_next = 2131362251;
  public static int iv_seek_pre = 2131362252;
  public static int iv_tab_indicator = 2131362258;
  public static int iv_translate = 2131362262;
  public static int ll_bottom_control = 2131362293;
  public static int ll_user_date_bottom_view = 2131362319;
  public static int ll_user_guide = 2131362320;
  public static int subtitle_view = 2131362574;
  public static int surface_container = 2131362577;
  public static int system = 2131362589;
  public static int tab_layout = 2131362592;
  /**
   * This value, 2131362607, is the same as com.zalvelin.webmodule.R$id.text. Both modules resolve this
   * name to one shared id.
   */
  public static int text = 2131362607;
  public static int thumb_image = 2131362630;
  public static int thumb_parent = 2131362631;
  /**
   * The camel-case tv names sort ahead of the underscored ones, and the values follow that order:
   * tvWatch is 2131362664 and tv_done is 2131362678.
   */
  public static int tvListen = 2131362660;
  public static int tvMissionDay = 2131362661;
  public static int tvToday = 2131362662;
  public static int tvTotal = 2131362663;
  public static int tvWatch = 2131362664;
  public static int tv_done = 2131362678;
  public static int tv_subtitle_debug = 2131362714;
  public static int tv_subtitle_is_generating = 2131362715;
  public static int tv_subtitle_net_offset_debug = 2131362716;
  public static int tv_subtitle_offset_debug = 2131362717;
  public static int tv_text = 2131362719;
  public static int tv_text2 = 2131362720;
  public static int tv_text_unit = 2131362721;
  public static int tv_time_debug = 2131362723;
  public static int tv_time_or_num = 2131362724;
  public static int tv_video_speed = 2131362741;
  public static int tv_views = 2131362742;
  public static int tv_views_count = 2131362743;
  public static int tv_watch_time = 2131362747;
  public static int tv_watch_time_title = 2131362748;
  public static int tv_zh = 2131362753;
  public static int user_date_bottom_view = 2131362764;
  public static int v_line = 2131362765;
  public static int videoPlayerControlView = 2131362769;
  public static int view_pager = 2131362784;
  public static int vlc = 2131362794;
  public static int vlc_video_layout = 2131362795;

  /**
   * The private constructor stops other classes from creating an instance.
   */
  private R$id() {
  }
}
