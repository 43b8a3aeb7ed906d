/*
 * Holds attribute resource ids as static int fields, one per custom attribute name, with a private
 * constructor so no instance is made.
 */
package com.zalvelin.common;

/**
 * <p>该类包含了所有的attr。
 */
public final class R$attr {
    public static int arrowIcon = 2130968637;
    public static int hideBackIcon = 2130969125;
    public static int icon = 2130969141;
    public static int selectSrcCompat = 2130969552;
    public static int showArrowIcon = 2130969572;
    public static int srcCompat = 2130969617;
    public static int subTitle = 2130969642;
    public static int subTitleTextColor = 2130969643;
    public static int title = 2130969794;
    public static int titleTextColor = 2130969806;

    private R$attr() {
    }
}
