/*
 * Single layout ID constant held in a static int field.
 */
package com.zalvelin.pay;

public final class R$layout {

    private R$layout() {
    }

    public static int float_toast_view = 2131558532;
}
