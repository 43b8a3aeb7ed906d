/*
 * Static int ids for four dimensions, kept in a holder class whose private constructor blocks
 * instantiation.
 */
package com.zalvelin.videoplayer;

public final class R$dimen {
  public static int bottom_data_title = 2131165269;
  public static int bottom_title_padding = 2131165270;
  public static int time_font_size = 2131166021;
  public static int time_font_unit_size = 2131166022;

  private R$dimen() {
  }
}
