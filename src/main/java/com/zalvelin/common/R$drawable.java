/*
 * Holds the common package's drawable resource ids as static int fields, shared by screens in
 * other packages that import this holder. Each shape_round entry is its own drawable with its own
 * id, and the number suffix does not relate to the id value.
 */
package com.zalvelin.common;

public final class R$drawable {
    public static int agreement_dialog_bg = 2131230842;
    public static int border_round_12dp = 2131230858;
    public static int border_round_16dp = 2131230859;
    public static int common_confirm_dialog_cancel_bt = 2131230880;
    public static int common_confirm_dialog_danger_bt = 2131230881;
    public static int common_confirm_dialog_done_bt = 2131230882;
    public static int common_loading = 2131230883;
    public static int common_loading_dialog_bg = 2131230884;
    public static int float_toast_bg = 2131230982;
    public static int ic_icon_arr = 2131230996;
    public static int ic_notification_small = 2131231014;
    public static int icon_back_white = 2131231021;
    public static int icon_shuru_del = 2131231089;
    public static int icon_zfxy_xz = 2131231137;
    public static int icon_zfxy_yxz = 2131231138;
    public static int img_blank_wifi = 2131231151;
    public static int shape_round_12 = 2131231293;
    public static int shape_round_14 = 2131231294;
    public static int shape_round_27 = 2131231295;
    public static int shape_round_4 = 2131231296;
    public static int shape_round_6 = 2131231297;
    public static int shape_round_8 = 2131231298;
    public static int shape_white_corner_16_top = 2131231299;
    public static int shape_white_corner_20 = 2131231300;
    public static int shape_white_corner_26 = 2131231301;

    /**
     * Private so the ids are reached only through the class, never through an instance.
     */
    private R$drawable() {
    }
}
