/*
 * Holds this package's layout resource ids as static int fields, passed to inflation calls. The
 * private constructor keeps the class from being instantiated.
 */
package com.zalvelin.amei.vimport;

public final class R$layout {
    public static int activity_local_server = 2131558441;
    public static int activity_video_import = 2131558456;
    public static int dialog_free_use = 2131558512;
    public static int dialog_install_xl = 2131558514;
    public static int dialog_video_import_confirm = 2131558518;
    public static int dialog_video_importing = 2131558519;
    public static int item_local_server_file = 2131558567;
    public static int layout_local_server_step = 2131558582;
    public static int nav_import_fragment = 2131558636;

    private R$layout() {
    }
}
