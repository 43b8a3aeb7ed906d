/*
 * Static int ids for two mipmap images; the class cannot be instantiated.
 */
package com.zalvelin.webmodule;

public final class R$mipmap {
  public static int icon_back = 2131755011;
  
  public static int pc_left_arrow = 2131755012;
  
  private R$mipmap() {}
}
