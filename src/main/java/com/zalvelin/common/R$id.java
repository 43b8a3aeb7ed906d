/*
 * Holds the common package's view ids as static int fields, and the private constructor blocks
 * instantiation. Names also found in other id holders carry equal values; tv_cancel is 2131362670
 * here and in the import holder.
 */
package com.zalvelin.common;

public final class R$id {
    public static int btn_retry = 2131361916;
    public static int common_permission_container_text = 2131361954;
    public static int common_top_permission_container = 2131361955;
    public static int edit_text = 2131362018;
    public static int fl_drawer = 2131362104;
    public static int fragment_container = 2131362115;
    public static int guideline4 = 2131362130;
    public static int hidden_map_container = 2131362132;
    public static int hide_drawer = 2131362133;
    public static int iv_back = 2131362208;
    public static int iv_clear = 2131362214;
    public static int iv_loading = 2131362236;
    public static int tv = 2131362659;
    public static int tv_aggrement = 2131362666;
    public static int tv_cancel = 2131362670;
    public static int tv_confirm = 2131362672;
    public static int tv_message = 2131362696;
    public static int tv_no = 2131362699;
    public static int tv_sub_title = 2131362713;
    public static int tv_sure = 2131362718;
    /**
     * Same value as tv_title in the import and cloud id holders, so shared layouts can be searched
     * with any of them.
     */
    public static int tv_title = 2131362725;
    public static int tv_yes = 2131362751;

    private R$id() {
    }
}
