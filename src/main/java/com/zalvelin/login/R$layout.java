/*
 * Layout ID constants held as static ints; no instances allowed.
 */
package com.zalvelin.login;

public final class R$layout {

    private R$layout() {
    }

    public static int activity_delete_account = 2131558433;
    public static int activity_third_login = 2131558453;
}
