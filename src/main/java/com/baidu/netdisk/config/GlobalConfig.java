package com.baidu.netdisk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.netdisk.BaseApplication;

/**
 * The SDK's settings for this device, whoever is signed in, kept in the app's shared preferences
 * "netdisk_global_config".
 */
public final class GlobalConfig {

    private static volatile GlobalConfig instance;

    public static GlobalConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.mContext.getSharedPreferences("netdisk_global_config", Context.MODE_PRIVATE);
    }

    /** The value, or null when none is kept. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
