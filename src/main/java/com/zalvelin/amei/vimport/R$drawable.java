/*
 * Holds this package's drawable resource ids as static int fields that code passes to resource
 * lookups. The private constructor keeps the class from being instantiated.
 */
package com.zalvelin.amei.vimport;

public final class R$drawable {
    public static int dialog_confirm_button_bg = 2131230895;
    public static int dialog_video_import_confirm_dialog_bg = 2131230896;
    public static int dialog_video_importing_dialog_bg = 2131230897;
    public static int icon_alyp = 2131231020;
    public static int icon_bdwp = 2131231024;
    public static int icon_browser = 2131231029;
    public static int icon_close_white = 2131231031;
    public static int icon_downed = 2131231039;
    public static int icon_drtips_close = 2131231041;
    public static int icon_photo = 2131231084;
    public static int icon_sz_bg = 2131231090;
    public static int icon_wenjian = 2131231118;
    public static int icon_wifi_video = 2131231119;
    public static int img_7day = 2131231147;
    public static int img_daoru_bg = 2131231155;
    public static int img_fftc_bg = 2131231159;
    /**
     * img_mac_phone also names a view id in the id holder, with 2131362155 there against
     * 2131231163 here, so pass this one only where a drawable is expected.
     */
    public static int img_mac_phone = 2131231163;
    public static int img_xunlei = 2131231181;
    public static int img_zy_search = 2131231185;
    public static int tips_dtjc = 2131231328;
    public static int video_import_loading = 2131231371;

    private R$drawable() {
    }
}
