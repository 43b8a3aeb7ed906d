/*
 * Static int ids for three attributes; the private constructor blocks instantiation.
 */
package com.zalvelin.videoplayer;

public final class R$attr {
  public static int playerKernel = 2130969490;
  public static int textSize = 2130969759;
  public static int textUnitSize = 2130969761;

  private R$attr() {
  }
}
