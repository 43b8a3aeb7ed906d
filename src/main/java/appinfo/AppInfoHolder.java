package appinfo;

/**
 * Holds the host app's AppInfo for the passport requests; null until the app sets it.
 */
public final class AppInfoHolder {

    private static volatile AppInfo appInfo;

    private AppInfoHolder() {
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }
}
