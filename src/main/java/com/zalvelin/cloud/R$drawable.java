/*
 * Holds the cloud package's drawable resource ids as static int fields; the private constructor
 * keeps the class from being instantiated.
 */
package com.zalvelin.cloud;

public final class R$drawable {
    public static int cloud_delete_bt = 2131230877;
    public static int cloud_file_recyclerview_background = 2131230878;
    public static int cloud_import_bt = 2131230879;
    public static int icon_cloud_more = 2131231032;
    public static int icon_list_baidu_logout = 2131231073;
    public static int icon_list_done = 2131231074;
    public static int icon_list_down = 2131231075;
    public static int icon_list_downed = 2131231076;
    public static int icon_list_video = 2131231077;
    public static int icon_list_wenjianjia = 2131231078;
    public static int icon_list_zanting = 2131231079;
    public static int icon_video_none = 2131231116;
    public static int popup_logout_menu_bg = 2131231277;

    private R$drawable() {
    }
}
