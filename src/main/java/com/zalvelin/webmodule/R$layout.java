/*
 * Static int ids for five layouts of the web module, in a holder class with a private constructor.
 */
package com.zalvelin.webmodule;

public final class R$layout {
  public static int activity_webview = 2131558461;
  
  public static int fragment_webview = 2131558542;
  
  public static int layout_loading = 2131558581;
  
  public static int web_alert_dialog = 2131558709;
  
  public static int web_confirm_dialog = 2131558710;
  
  private R$layout() {}
}
