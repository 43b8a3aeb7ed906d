/*
 * Static int ids for the web module's views, in a holder class that cannot be instantiated.
 */
package com.zalvelin.webmodule;

/**
 * The fields are static but not final, so their values are read at run time and cannot serve as
 * switch case labels.
 */
public final class R$id {
  public static int action_bar1 = 2131361845;
  
  public static int back = 2131361892;
  
  public static int button = 2131361917;
  
  public static int frame_layout = 2131362117;
  
  /**
   * guideline4 is a different id from the player module's guideline: 2131362130 here versus
   * 2131362129 there.
   */
  public static int guideline4 = 2131362130;
  
  public static int ll_loading = 2131362301;
  
  public static int scrollView = 2131362505;
  
  public static int smartrefreshlayout = 2131362532;
  
  /**
   * This value, 2131362607, equals com.zalvelin.videoplayer.R$id.text, so both modules share the same
   * id.
   */
  public static int text = 2131362607;
  
  public static int title = 2131362633;
  
  public static int tv_cancel = 2131362670;
  
  public static int tv_content = 2131362673;
  
  public static int tv_sure = 2131362718;
  
  public static int tv_title = 2131362725;
  
  public static int webview = 2131362796;
  
  private R$id() {}
}
