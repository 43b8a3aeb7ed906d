/*
 * Color ID constants; each name has a 2 variant holding the next consecutive value.
 */
package com.zalvelin.pay2;

public final class R$color {

    private R$color() {
    }

    public static int selector_price_bottom_desc_text_color = 2131100421;
    public static int selector_price_bottom_desc_text_color2 = 2131100422;
    public static int selector_price_text_color = 2131100423;
    public static int selector_price_text_color2 = 2131100424;
}
