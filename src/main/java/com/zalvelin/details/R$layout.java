/*
 * Maps layout resource names to int identifiers as public static non-final fields, one per layout,
 * in the same pattern as the drawable and id tables. The values rise strictly down the list, so
 * each layout name has its own identifier.
 */
package com.zalvelin.details;

public final class R$layout {
  public static int details_fragment_video=2131558498;

  public static int details_fragment_video_clip=2131558499;

  public static int details_fragment_video_words=2131558500;

  public static int details_item_sentence=2131558501;

  public static int details_item_sentence_header=2131558502;

  public static int details_item_video_clip=2131558503;

  public static int details_item_video_points=2131558504;

  public static int details_item_video_word=2131558505;

  public static int details_tab_custom_view=2131558506;

  public static int dialog_app_audio_mode=2131558508;

  public static int dialog_loop_mode=2131558515;

  public static int fragment_word_details_play=2131558543;

  public static int include_word_click_tips=2131558556;

  public static int player_conf_panel_dialog=2131558657;

  public static int set_sub_title_aplha_window=2131558668;

  public static int set_sub_title_time_window=2131558669;

  public static int video_alert_dialog=2131558684;

  public static int video_play_popup_menu=2131558686;

  public static int video_speed_window=2131558692;

  public static int video_transcode_dialog=2131558694;

  public static int view_word_details_sentence=2131558705;

  public static int window_study_data_control=2131558711;

  public static int word_detail_loop_popup_menu=2131558712;

  public static int word_details_host_activity=2131558713;

  /**
   * The sole constructor is private, which stops instantiation. The class only carries the static
   * fields, and each is read at run time because none is final.
   */
  private R$layout() {
  }
}
