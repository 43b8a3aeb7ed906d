package com.baidu.netdisk.kernel.util.deviceinfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class DeviceInfo {

    /**
     * The camera folder's name under a storage root.
     */
    public static String getDCIMpath() {
        return android.os.Environment.DIRECTORY_DCIM;
    }

    private DeviceInfo() {
    }

    /**
     * The first IPv4 address of a network interface that is not the loopback, or "" if none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        return "";
    }
}
