/*
 * Static int ids for the player module's layouts, in a holder class that cannot be instantiated.
 */
package com.zalvelin.videoplayer;

public final class R$layout {
  public static int activity_video_play = 2131558457;
  /**
   * This field shares its name with R$id.debug_video_info but not its value. Inflating a layout
   * needs this field, while finding a view needs the R$id field.
   */
  public static int debug_video_info = 2131558482;
  public static int include_player_use_guide = 2131558551;
  public static int include_video_bottom = 2131558553;
  public static int include_video_bottom_control = 2131558554;
  public static int include_video_top = 2131558555;
  public static int player_use_guide_view = 2131558660;
  public static int player_user_data_bottom_view = 2131558661;
  public static int player_user_data_view = 2131558662;
  public static int srt_test = 2131558670;
  public static int unit_text_view = 2131558683;
  public static int view_control_feedback = 2131558695;
  public static int view_exo_texture_player = 2131558697;
  public static int view_subtitle_en_item = 2131558702;
  public static int view_subtitle_zh_item = 2131558703;
  public static int znxh_simple_video_view = 2131558714;

  private R$layout() {
  }
}
