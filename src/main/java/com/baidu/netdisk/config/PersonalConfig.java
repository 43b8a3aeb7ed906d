/*
 * A lazily created singleton over one shared-preferences file. Each call looks the file up again
 * through BaseApplication.mContext, which throws while that context is still null. Writes use
 * apply, which updates memory at once and saves to disk later.
 */
package com.baidu.netdisk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.netdisk.BaseApplication;

/**
 * The SDK's settings for this device and user, kept in the app's shared preferences
 * "netdisk_personal_config".
 */
public final class PersonalConfig {

    /**
     * Volatile, so the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile PersonalConfig instance;

    public static PersonalConfig getInstance() {
        if (instance == null) {
            synchronized (PersonalConfig.class) {
                if (instance == null) {
                    instance = new PersonalConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.mContext.getSharedPreferences("netdisk_personal_config", Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a value stored under the key with another type
     * makes the read throw.
     */
    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /**
     * apply returns before the disk write: a read right after it sees the new value, but a process
     * death before the write can lose it.
     */
    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
