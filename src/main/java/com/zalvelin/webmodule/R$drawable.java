/*
 * Static int ids for the web module's drawables, with one field per name. The values are distinct
 * and rise in field order.
 */
package com.zalvelin.webmodule;

public final class R$drawable {
  public static int awkward = 2131230848;
  
  public static int custom = 2131230886;
  
  public static int empty = 2131230898;
  
  public static int error = 2131230899;
  
  public static int ic_launcher_background = 2131231000;
  
  public static int ic_launcher_foreground = 2131231001;
  
  public static int timeout = 2131231325;
  
  public static int web_bkg_btn_blue = 2131231390;
  
  public static int web_bkg_cancel_btn = 2131231391;
  
  public static int web_bkg_card_dialog = 2131231392;
  
  /**
   * The private constructor stops other classes from creating an instance.
   */
  private R$drawable() {}
}
