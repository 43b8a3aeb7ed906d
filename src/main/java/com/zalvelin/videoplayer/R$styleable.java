/*
 * Attribute arrays, each paired with index constants that give an attribute's position in its
 * array. For example, UnitTextView_textUnitSize is 1, which selects 2130969761, the value of
 * R$attr.textUnitSize.
 */
package com.zalvelin.videoplayer;

public final class R$styleable {
  public static int MVideoPlayerView_playerKernel = 0;
  public static int UnitTextView_textSize = 0;
  public static int UnitTextView_textUnitSize = 1;
  public static int[] MVideoPlayerView = new int[] {
      2130969490
  };
  public static int[] UnitTextView = new int[] {
      2130969759,
      2130969761
  };

  private R$styleable() {
  }
}
