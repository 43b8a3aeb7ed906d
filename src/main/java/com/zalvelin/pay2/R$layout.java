/*
 * Layout ID constants whose values ascend with their names. They share a range with the login and
 * pay layouts; pay's float_toast_view, 2131558532, falls between dialog_vip_verify and
 * vip_item_vip_price.
 */
package com.zalvelin.pay2;

public final class R$layout {

    private R$layout() {
    }

    public static int activity_pay_done_dialog = 2131558444;
    public static int activity_prepay_vip = 2131558446;
    public static int activity_vip = 2131558458;
    public static int activity_vip_dialog = 2131558459;
    public static int activity_vip_free_use_dialog = 2131558460;
    public static int cn_pay_launcher = 2131558472;
    public static int dialog_pay_agree = 2131558516;
    public static int dialog_platform_select = 2131558517;
    public static int dialog_vip_verify = 2131558520;
    /**
     * vip_item_vip_price and its 2 variant hold consecutive values.
     */
    public static int vip_item_vip_price = 2131558706;
    public static int vip_item_vip_price2 = 2131558707;
}
