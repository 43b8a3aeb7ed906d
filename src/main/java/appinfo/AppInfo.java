package appinfo;

import android.content.Context;

/**
 * The host app as the passport requests name it: its key on the open platform, package and context.
 */
public class AppInfo {

    private final Context context;
    private final String appKey;

    public AppInfo(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
