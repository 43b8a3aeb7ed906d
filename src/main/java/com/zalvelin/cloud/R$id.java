/*
 * Holds the cloud package's view ids as static int fields, with the private constructor blocking
 * instantiation. Names shared with other id holders keep the same value; iv_icon is 2131362229
 * here and in the import holder.
 */
package com.zalvelin.cloud;

public final class R$id {
    public static int fl_icons = 2131362107;
    public static int include_empty_data = 2131362162;
    public static int iv_cont_icon = 2131362219;
    public static int iv_icon = 2131362229;
    public static int iv_logout_icon = 2131362237;
    public static int iv_more = 2131362239;
    public static int ll_logout = 2131362303;
    public static int oauth_webview = 2131362418;
    public static int progress_bar = 2131362467;
    /**
     * recyclerView and recycler_view are separate ids, 2131362474 and 2131362475, so a lookup must
     * use the one its layout declares.
     */
    public static int recyclerView = 2131362474;
    public static int recycler_view = 2131362475;
    public static int root_view = 2131362488;
    public static int topBarView = 2131362646;
    public static int tv_desc = 2131362676;
    public static int tv_empty_data = 2131362680;
    public static int tv_error = 2131362681;
    public static int tv_import = 2131362685;
    public static int tv_loading = 2131362691;
    public static int tv_logout = 2131362693;
    public static int tv_name = 2131362697;
    public static int tv_size = 2131362711;
    public static int tv_title = 2131362725;

    private R$id() {
    }
}
