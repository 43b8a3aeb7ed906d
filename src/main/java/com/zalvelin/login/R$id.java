/*
 * Holds view ID constants as static int fields, ascending in name order; the private constructor
 * blocks instantiation.
 */
package com.zalvelin.login;

public final class R$id {

    private R$id() {
    }

    public static int agree_account_logout = 2131361865;
    public static int btn_account_logout = 2131361913;
    public static int iv_app_logo = 2131362204;
    /**
     * iv_back lies just after iv_app_logo's value, with the pay2 view IDs filling the gaps between
     * them.
     */
    public static int iv_back = 2131362208;
    public static int ll_login = 2131362302;
    public static int rb_agree_account_logout = 2131362472;
    public static int topBarView = 2131362646;
    public static int tv_desc = 2131362676;
    public static int tv_desc1 = 2131362677;
    public static int tv_product_content = 2131362706;
    public static int tv_unsubscribe_help = 2131362735;
}
