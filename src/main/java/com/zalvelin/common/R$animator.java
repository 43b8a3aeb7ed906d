/*
 * Holds one animator resource id. Declaring it after the constructor does not change when or how
 * it is initialised.
 */
package com.zalvelin.common;

public final class R$animator {

    private R$animator() {
    }

    public static int view_scale_state_list_anim = 2130837538;
}
