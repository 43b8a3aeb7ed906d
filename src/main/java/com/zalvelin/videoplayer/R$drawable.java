/*
 * Static int ids for the player module's drawables, with one public field per name in a holder
 * class. The values are all distinct and rise in the same order as the field names.
 */
package com.zalvelin.videoplayer;

/**
 * The fields are static but not final, so callers read their values at run time instead of having
 * them inlined, and none of them can be used as a switch case label.
 */
public final class R$drawable {
  public static int icon_a_cn = 2131231017;
  public static int icon_a_cn_2 = 2131231018;
  public static int icon_more = 2131231081;
  public static int icon_quanping = 2131231086;
  public static int icon_v_back = 2131231094;
  public static int icon_v_en_01 = 2131231095;
  public static int icon_v_en_02 = 2131231096;
  public static int icon_v_hbxh_01 = 2131231097;
  public static int icon_v_hbxh_02 = 2131231098;
  public static int icon_v_luyin_01 = 2131231099;
  public static int icon_v_luyin_02 = 2131231100;
  /**
   * icon_v_luyin_3 has no leading zero, unlike its _01 and _02 neighbours, so code that names it
   * must spell it exactly as it stands.
   */
  public static int icon_v_luyin_3 = 2131231101;
  public static int icon_v_more = 2131231102;
  public static int icon_v_next = 2131231104;
  public static int icon_v_play = 2131231105;
  public static int icon_v_previous = 2131231106;
  public static int icon_v_ps_01 = 2131231107;
  public static int icon_v_ps_02 = 2131231108;
  public static int icon_v_sp_01 = 2131231109;
  public static int icon_v_sp_02 = 2131231110;
  public static int icon_v_sp_ht_01 = 2131231111;
  public static int icon_v_sp_ht_02 = 2131231112;
  public static int icon_v_zanting = 2131231113;
  public static int icon_v_zhong_01 = 2131231114;
  public static int icon_v_zhong_02 = 2131231115;
  public static int icon_wz_bg_line = 2131231129;
  public static int icon_zn_tips = 2131231146;
  public static int img_v_zhedang_hb = 2131231174;
  /**
   * img_v_zhedang_hb_ differs from img_v_zhedang_hb only by its trailing underscore and holds the
   * next value, so the two are easy to mix up when editing.
   */
  public static int img_v_zhedang_hb_ = 2131231175;
  public static int img_v_zhedang_shuban = 2131231176;
  public static int round_volume_mute_24 = 2131231280;
  public static int round_volume_off_24 = 2131231281;
  public static int round_volume_up_24 = 2131231282;
  public static int round_wb_sunny_24 = 2131231283;
  public static int selector_ic_translate = 2131231289;
  public static int stroke_round_3 = 2131231305;
  public static int tips_01 = 2131231326;
  public static int tips_02 = 2131231327;
  public static int tips_yd_left = 2131231338;
  public static int tips_yd_right = 2131231339;
  public static int video_player_page_tab_indicator = 2131231379;
  public static int video_speed_bg = 2131231384;
  public static int white_stroke_round_8 = 2131231394;

  /**
   * The private constructor keeps this a pure holder of constants, because other classes cannot
   * create an instance with new.
   */
  private R$drawable() {
  }
}
