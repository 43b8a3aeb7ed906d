package com.baidu.netdisk.base.provider;

import android.content.ContentProvider;

/**
 * Knows the SDK's content providers, which register themselves when they are created, and whether
 * the SDK has started them.
 */
public final class NetdiskProviderProxy {

    private static final NetdiskProviderProxy INSTANCE = new NetdiskProviderProxy();

    private volatile ContentProvider backupProvider;
    private volatile boolean initialized;

    public static NetdiskProviderProxy getInstance() {
        return INSTANCE;
    }

    public void initNetdisklProvider() {
        initialized = true;
    }

    public void setBackupProvider(ContentProvider provider) {
        backupProvider = provider;
    }
}
