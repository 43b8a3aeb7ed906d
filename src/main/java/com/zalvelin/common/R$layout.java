/*
 * Holds the common package's layout resource ids as static int fields, passed to inflation calls;
 * the class cannot be instantiated.
 */
package com.zalvelin.common;

public final class R$layout {
    public static int common_alert_dialog = 2131558473;
    public static int common_confirm_dialog = 2131558474;
    public static int common_input_dialog = 2131558475;
    public static int common_loading_dialog = 2131558476;
    public static int common_net_error = 2131558477;
    public static int common_top_permission_container = 2131558478;
    public static int common_view_topbar = 2131558479;
    public static int dialog_agreement = 2131558507;
    public static int view_drawer = 2131558696;
    public static int view_icon_text_view = 2131558698;

    private R$layout() {
    }
}
