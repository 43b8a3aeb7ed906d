/*
 * Drawable ID constants as static ints whose values ascend with the field names. They share one
 * number range with the login and pay drawable IDs and interleave with them; for example, login's
 * icon_close_white at 2131231031 falls between icon_biaoqian_01 and icon_pap_yxz here.
 */
package com.zalvelin.pay2;

public final class R$drawable {

    private R$drawable() {
    }

    public static int btn_faguang = 2131230864;
    public static int icon_alipay = 2131231019;
    public static int icon_biaoqian_01 = 2131231028;
    public static int icon_pap_yxz = 2131231082;
    public static int icon_pay_close = 2131231083;
    public static int icon_wxplay = 2131231127;
    public static int img_fftc_bg = 2131231159;
    /**
     * img_pay_title and img_pay_title_2 take consecutive values, 2131231166 and 2131231167.
     */
    public static int img_pay_title = 2131231166;
    public static int img_pay_title_2 = 2131231167;
    public static int img_paywall_vip_bg = 2131231168;
    public static int img_prepay_title = 2131231169;
    public static int img_tc_xuexi = 2131231172;
    public static int img_vip_success = 2131231179;
    public static int img_zhifu_bg = 2131231184;
    /**
     * item_vip_price_bg and item_vip_price_bg2 differ only by suffix and sit next to each other,
     * 2131231188 and 2131231189.
     */
    public static int item_vip_price_bg = 2131231188;
    public static int item_vip_price_bg2 = 2131231189;
    public static int item_vip_price_bottom_tips_bg = 2131231190;
    public static int pay_platform_select_bg = 2131231274;
    public static int paywall_loading = 2131231275;
}
