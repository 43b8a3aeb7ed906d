/*
 * Holds drawable resource IDs as non-final static ints; agree_account_logout here differs in value
 * from the same-named field in R$id.
 */
package com.zalvelin.login;

public final class R$drawable {

    /**
     * The private constructor stops instances; only the static fields are used.
     */
    private R$drawable() {
    }

    public static int agree_account_logout = 2131230841;
    public static int del_account_bt_bg = 2131230889;
    public static int icon_close_white = 2131231031;
    public static int icon_wxz = 2131231128;
    public static int icon_xz = 2131231131;
    public static int login_icon_wechat = 2131231193;
    public static int logo_login = 2131231194;
    public static int third_login_btn_bg = 2131231324;
}
