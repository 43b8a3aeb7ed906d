/*
 * Maps the single menu resource name to its integer ID.
 */
package com.zalvelin.amei;

public final class R$menu {
    public static int bottom_navigation_menu = 2131689472;

    private R$menu() {
    }
}
