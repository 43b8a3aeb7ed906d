/*
 * Static int ids for three styles of the web module, in a holder class that cannot be
 * instantiated.
 */
package com.zalvelin.webmodule;

public final class R$style {
  public static int Theme_WebDemo = 2132017837;
  
  public static int WebViewActivityBackIcon = 2132017955;
  
  public static int WebViewActivityTitle = 2132017956;
  
  private R$style() {}
}
