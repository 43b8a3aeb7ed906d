/*
 * Holds the common package's animation resource ids as static int fields; the class cannot be
 * instantiated.
 */
package com.zalvelin.common;

public final class R$anim {
    public static int fade_in_hold = 2130771996;
    public static int fade_out_hold = 2130771997;
    public static int slide_in_bottom = 2130772014;
    public static int slide_out_bottom = 2130772015;

    private R$anim() {
    }
}
