/*
 * Holds color resource ids as static int fields; the private constructor keeps the class from
 * being instantiated.
 */
package com.zalvelin.common;

/**
 * <p>该类包含了所有的 color。
 */
public final class R$color {
    public static int black = 2131099689;
    public static int ic_launcher_background = 2131099772;
    public static int pageBackgroundColor = 2131100403;
    public static int transparent = 2131100438;
    public static int white = 2131100471;

    private R$color() {
    }
}
