/*
 * Holds launcher icon mipmap ids as static int fields; the class cannot be instantiated.
 */
package com.zalvelin.common;

public final class R$mipmap {
    public static int app_ic_launcher = 2131755008;
    public static int app_ic_launcher_round = 2131755009;
    public static int ic_launcher_foreground = 2131755010;

    private R$mipmap() {
    }
}
