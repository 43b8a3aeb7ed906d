/*
 * Static int ids for three styles, in a holder class with a private constructor.
 */
package com.zalvelin.videoplayer;

public final class R$style {
  public static int PlayerUserDataTitle = 2132017521;
  public static int VideoPlayerTabTextNormal = 2132017953;
  public static int VideoPlayerTabTextSelected = 2132017954;

  private R$style() {
  }
}
