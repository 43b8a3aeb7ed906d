/*
 * Static int ids for seven colours, held in a class whose private constructor blocks
 * instantiation. The values are distinct and rise in field order.
 */
package com.zalvelin.webmodule;

public final class R$color {
  public static int black = 2131099689;
  
  public static int purple_200 = 2131100412;
  
  public static int purple_500 = 2131100413;
  
  public static int purple_700 = 2131100414;
  
  public static int teal_200 = 2131100434;
  
  public static int teal_700 = 2131100435;
  
  public static int white = 2131100471;
  
  private R$color() {}
}
