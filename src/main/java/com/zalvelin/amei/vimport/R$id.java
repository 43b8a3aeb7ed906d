/*
 * Holds this package's view ids as static int fields, used to find views in inflated layouts.
 * Names shared with the cloud and common id holders carry the same value; tv_title is 2131362725
 * in all three, so a lookup with any of them finds the same view.
 */
package com.zalvelin.amei.vimport;

public final class R$id {
    public static int card_view = 2131361926;
    public static int confirm = 2131361957;
    public static int fl_fragment_container = 2131362106;
    public static int fragment_container = 2131362115;
    /**
     * Shares its name with a drawable field but holds a different value, 2131362155 here against
     * 2131231163 for the drawable, so the two cannot stand in for each other.
     */
    public static int img_mac_phone = 2131362155;
    public static int iv_close = 2131362216;
    public static int iv_close_tips = 2131362217;
    public static int iv_icon = 2131362229;
    public static int iv_loading = 2131362236;
    public static int iv_tutorial = 2131362263;
    public static int ll_album_import = 2131362289;
    public static int ll_ali_cloud_import = 2131362290;
    public static int ll_baidu_cloud_import = 2131362292;
    public static int ll_file_import = 2131362298;
    public static int ll_items = 2131362299;
    public static int ll_top_tips = 2131362316;
    public static int ll_wifi_import = 2131362324;
    public static int local_server_step = 2131362325;
    public static int progress_bar = 2131362467;
    public static int progress_circular = 2131362468;
    public static int rv_file_list = 2131362492;
    public static int top_bar = 2131362648;
    public static int tv_bottom_tip = 2131362668;
    public static int tv_cancel = 2131362670;
    public static int tv_confirm = 2131362672;
    public static int tv_desc = 2131362676;
    public static int tv_import_tutorial = 2131362686;
    public static int tv_ip_address = 2131362688;
    public static int tv_message = 2131362696;
    public static int tv_status = 2131362712;
    public static int tv_title = 2131362725;

    private R$id() {
    }
}
