package com.baidu.netdisk.upload.transmitter.wifisetting;

/**
 * Whether a transfer may only run on Wi-Fi.
 */
public interface IWiFiDetectionSwitcher {
    boolean isEnable();
}
