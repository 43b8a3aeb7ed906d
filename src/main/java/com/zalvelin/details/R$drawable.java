/*
 * Maps each drawable resource name to an int identifier, with one public static field per name,
 * following Android's R class pattern. Code refers to a drawable through these fields rather than
 * through a literal number. The values rise strictly from top to bottom, so no two names here
 * share an identifier.
 */
package com.zalvelin.details;

public final class R$drawable {
  /**
   * Because each field is static but not final, it is read when the code runs instead of being
   * copied in as a compile-time constant, and it cannot serve as a switch case label.
   */
  public static int btn_xht_01=2131230871;

  public static int btn_xht_01_s=2131230872;

  public static int btn_xht_02_pause=2131230873;

  public static int btn_xht_02_play=2131230874;

  public static int ic_notification_music=2131231009;

  public static int ic_notification_next=2131231010;

  public static int ic_notification_pause=2131231011;

  public static int ic_notification_play=2131231012;

  public static int ic_notification_prev=2131231013;

  public static int icon_bfz_dt=2131231025;

  public static int icon_bfz_dt_gif=2131231026;

  public static int icon_danci_bofang=2131231035;

  public static int icon_dc_play=2131231036;

  public static int icon_drag_pressed=2131231040;

  public static int icon_emoji_zsd_alpha=2131231044;

  public static int icon_list_01=2131231055;

  public static int icon_list_07=2131231061;

  public static int icon_list_08=2131231062;

  public static int icon_list_20=2131231070;

  public static int icon_list_21=2131231071;

  public static int icon_list_25=2131231072;

  public static int icon_v_more_red_dot=2131231103;

  public static int icon_xxh_arr=2131231130;

  public static int icon_ydc_close=2131231134;

  public static int icon_zhuanma_01=2131231140;

  public static int icon_zhuanma_03=2131231141;

  public static int icon_zimu_add=2131231142;

  public static int icon_zimu_subtract=2131231143;

  public static int icon_zimu_word_add=2131231144;

  public static int icon_zimu_word_subtract=2131231145;

  public static int img_ai_zmsc=2131231148;

  public static int img_blank_danci=2131231149;

  public static int img_subtitle_bg=2131231171;

  public static int img_v_zhedang_word=2131231177;

  public static int img_ydsh_apng=2131231183;

  public static int line_dc_jz=2131231192;

  public static int seekbar_progress_drawable=2131231287;

  public static int selector_thumb_bar=2131231290;

  public static int switch_yd_bottom_off=2131231317;

  public static int switch_yd_bottom_on=2131231318;

  public static int switch_yd_left_off=2131231319;

  public static int switch_yd_left_on=2131231320;

  public static int tips_sst=2131231329;

  public static int tips_ts_bdc=2131231330;

  public static int tips_word_shff=2131231335;

  public static int tips_xunhuan=2131231337;

  public static int video_alert_dialog_done_bt=2131231362;

  public static int video_clip_shadow=2131231366;

  /**
   * The only constructor is private, so the class cannot be instantiated and exists purely to
   * group the fields.
   */
  private R$drawable() {
  }
}
