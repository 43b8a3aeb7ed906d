/*
 * Holds the int identifiers used to find views by id, one public static non-final field per view
 * name, in the same R class pattern as the drawable table. The values rise strictly down the list,
 * so every id here is distinct and a lookup by value matches at most one name. Its only
 * constructor is private, which keeps the class a pure namespace.
 */
package com.zalvelin.details;

public final class R$id {
  /**
   * Because the fields are not final, each reference reads the current value at run time, and
   * reassigning one would change which view every later lookup finds.
   */
  public static int bg_blur=2131361899;

  public static int btn_delete=2131361914;

  public static int card=2131361924;

  public static int card_content=2131361925;

  public static int cl_pronounce_container=2131361943;

  public static int cl_top=2131361946;

  public static int control_feedback_view=2131361966;

  public static int fl_use_guide=2131362109;

  public static int fl_video_container=2131362110;

  public static int guideline=2131362129;

  /**
   * item1 to item5 hold five consecutive values but are independent fields. Code has to name each
   * one, since no array covers them.
   */
  public static int item1=2131362178;

  public static int item2=2131362179;

  public static int item3=2131362180;

  public static int item4=2131362181;

  public static int item5=2131362182;

  public static int iv_add=2131362200;

  public static int iv_audio=2131362206;

  public static int iv_back=2131362208;

  public static int iv_bottom=2131362209;

  public static int iv_bottom_mask=2131362211;

  public static int iv_click_tips=2131362215;

  public static int iv_close=2131362216;

  public static int iv_cover=2131362220;

  public static int iv_enable_en=2131362224;

  public static int iv_left=2131362234;

  public static int iv_line=2131362235;

  public static int iv_loading=2131362236;

  public static int iv_loop=2131362238;

  public static int iv_pause=2131362240;

  public static int iv_selected=2131362253;

  public static int iv_subtract=2131362256;

  public static int iv_swipe_guide=2131362257;

  public static int iv_translate=2131362262;

  public static int iv_type_icon=2131362264;

  public static int iv_use_guide=2131362265;

  public static int iv_use_guide_close=2131362266;

  public static int ll_audio=2131362291;

  public static int ll_del_video=2131362295;

  public static int ll_empty=2131362296;

  public static int ll_en=2131362297;

  public static int ll_items=2131362299;

  public static int ll_left=2131362300;

  public static int ll_loading=2131362301;

  public static int ll_modify_subtitle=2131362304;

  public static int ll_points_type=2131362311;

  public static int ll_sentence_container=2131362312;

  public static int ll_set_subtitle_opacity=2131362313;

  public static int ll_share=2131362314;

  public static int ll_transcoding=2131362317;

  public static int ll_trs_container=2131362318;

  public static int ll_video_speed=2131362322;

  public static int menu_container=2131362354;

  public static int recycler_view=2131362475;

  public static int seek_bar=2131362517;

  public static int swipe_menu=2131362582;

  public static int tv_button=2131362669;

  public static int tv_confirm=2131362672;

  public static int tv_content=2131362673;

  public static int tv_count=2131362674;

  public static int tv_index=2131362687;

  public static int tv_loading_text=2131362692;

  public static int tv_loop_count=2131362694;

  public static int tv_message=2131362696;

  public static int tv_point_type=2131362703;

  public static int tv_sentence=2131362709;

  public static int tv_sentence_zh=2131362710;

  public static int tv_subtitle_net_offset_debug=2131362716;

  public static int tv_text=2131362719;

  public static int tv_time=2131362722;

  public static int tv_title=2131362725;

  public static int tv_trs=2131362732;

  public static int tv_us=2131362738;

  public static int tv_word=2131362750;

  /**
   * uk and us are ordinary identifiers like the rest, and tv_us above is a separate field with its
   * own value.
   */
  public static int uk=2131362757;

  public static int us=2131362762;

  public static int v_transcoding_point=2131362766;

  /**
   * videoPlayerControlView keeps its camel-case spelling, and references must match it exactly
   * because Java field names are case-sensitive.
   */
  public static int videoPlayerControlView=2131362769;

  public static int view_pager=2131362784;

  public static int vlc_video_layout=2131362795;

  public static int word_click_tips_container=2131362802;

  /**
   * This is the only constructor and it is private, so no R$id object can be created.
   */
  private R$id() {
  }
}
