/*
 * Single view ID constant held in a static int field.
 */
package com.zalvelin.pay;

public final class R$id {

    private R$id() {
    }

    public static int tv_text = 2131362719;
}
