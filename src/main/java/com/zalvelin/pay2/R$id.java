/*
 * View ID constants stored as non-final static ints, listed in name order with ascending values.
 * The values interleave with the login module's view IDs in one shared range, so a new ID in
 * either module lands between existing ones rather than after them.
 */
package com.zalvelin.pay2;

/**
 * View ID constants for this module. IDs are app-wide, so tv_desc and tv_product_content hold the
 * same values as in com.zalvelin.login.R$id.
 */
public final class R$id {

    private R$id() {
    }

    public static int cancel = 2131361921;
    public static int card_view = 2131361926;
    public static int confirm = 2131361957;
    public static int content = 2131361961;
    public static int fl_top = 2131362108;
    public static int iv1 = 2131362197;
    public static int iv2 = 2131362198;
    /**
     * login's iv_app_logo, 2131362204, lies between this value and iv_bottom_img's 2131362210.
     */
    public static int iv_anim_icon = 2131362203;
    public static int iv_bottom_img = 2131362210;
    public static int iv_close = 2131362216;
    public static int iv_platform = 2131362242;
    public static int iv_title = 2131362259;
    public static int iv_top_icon = 2131362260;
    public static int iv_vip_open = 2131362270;
    public static int ll_container = 2131362294;
    /**
     * The three ll_platform_* views take consecutive values 2131362308 to 2131362310.
     */
    public static int ll_platform_alipay = 2131362308;
    public static int ll_platform_select = 2131362309;
    public static int ll_platform_wechat = 2131362310;
    public static int progress_circular = 2131362468;
    public static int rv_vip_price = 2131362493;
    /**
     * login's tv_desc1, 2131362677, follows this value directly.
     */
    public static int tv_desc = 2131362676;
    public static int tv_know = 2131362689;
    public static int tv_pay = 2131362700;
    public static int tv_platform = 2131362702;
    public static int tv_price = 2131362704;
    public static int tv_product_content = 2131362706;
    public static int tv_title = 2131362725;
    public static int tv_unit = 2131362734;
    public static int tv_vip_expired = 2131362744;
    public static int tv_vip_open = 2131362745;
    public static int vip_card = 2131362791;
}
