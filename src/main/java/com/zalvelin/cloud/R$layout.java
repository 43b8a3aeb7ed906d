/*
 * Holds the cloud package's layout resource ids as static int fields, passed to inflation calls;
 * the class cannot be instantiated.
 */
package com.zalvelin.cloud;

public final class R$layout {
    public static int activity_cloud_file_list = 2131558432;
    public static int fragment_cloud_baidu_download_list = 2131558536;
    public static int item_cloud_dir = 2131558561;
    public static int item_cloud_file = 2131558562;
    public static int item_cloud_file_download = 2131558563;
    public static int layout_bd_oauth_sdk_webview_with_title = 2131558579;
    public static int layout_cloud_empty_list = 2131558580;
    public static int popup_logout_menu = 2131558663;

    private R$layout() {
    }
}
