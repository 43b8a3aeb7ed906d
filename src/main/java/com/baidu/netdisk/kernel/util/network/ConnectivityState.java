/*
 * Reads the active network from the system connectivity service; both public checks go through
 * activeNetwork and answer false when there is none.
 */
package com.baidu.netdisk.kernel.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network as the system reports it.
 */
public final class ConnectivityState {

    private ConnectivityState() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing service gives no network instead of an exception, so both
        // checks return false.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the device is connected through Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static boolean isWifiEnabled(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected mobile or other non-Wi-Fi network still gives false here, while isConnected
        // gives true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
