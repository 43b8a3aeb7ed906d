/*
 * Drawable ID constants as static ints; the class cannot be instantiated.
 */
package com.zalvelin.pay;

public final class R$drawable {

    private R$drawable() {
    }

    public static int ic_app_logo = 2131230986;
    public static int ic_launcher_background = 2131231000;
    public static int ic_launcher_foreground = 2131231001;
}
