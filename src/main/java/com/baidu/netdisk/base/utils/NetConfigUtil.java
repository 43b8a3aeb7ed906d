package com.baidu.netdisk.base.utils;

import com.baidu.netdisk.config.PersonalConfig;

/**
 * The upload's network setting: whether it may only run on Wi-Fi (kept in PersonalConfig).
 */
public final class NetConfigUtil {

    private static final NetConfigUtil INSTANCE = new NetConfigUtil();
    private static final String KEY_WIFI_ONLY = "key_upload_wifi_only";

    public static NetConfigUtil getInstance() {
        return INSTANCE;
    }

    public boolean isWiFiOnlyChecked() {
        return PersonalConfig.getInstance().getBoolean(KEY_WIFI_ONLY, false);
    }

    public void setWiFiOnlyChecked(boolean wifiOnly) {
        PersonalConfig.getInstance().putBoolean(KEY_WIFI_ONLY, wifiOnly);
    }
}
