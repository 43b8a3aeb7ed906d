/*
 * Single style ID constant held in a static int field.
 */
package com.zalvelin.pay2;

public final class R$style {

    private R$style() {
    }

    public static int PayTransparentActivity = 2132017506;
}
