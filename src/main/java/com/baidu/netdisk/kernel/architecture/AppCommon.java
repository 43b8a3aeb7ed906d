package com.baidu.netdisk.kernel.architecture;

/**
 * App-wide values that appid.AppIdInitializer fills in when the SDK starts.
 */
public final class AppCommon {

    /** The host app's version name. */
    public static String versionDefined = "";

    /** When the SDK first started on this device (ms), 0 until recorded. */
    public static long FIRST_LAUNCH_TIME = 0L;

    /** The open-platform app id of the signed-in account. */
    public static String APP_ID;

    private AppCommon() {
    }
}
