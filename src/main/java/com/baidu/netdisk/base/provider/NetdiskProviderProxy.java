package com.baidu.netdisk.base.provider;

import android.content.ContentProvider;

import com.baidu.netdisk.db.BaseContentProvider;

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
        init(backupProvider);
    }

    public void setBackupProvider(ContentProvider provider) {
        backupProvider = provider;
    }

    /**
     * A provider created after the SDK started starts as soon as it is attached.
     */
    public void onAttached(ContentProvider provider) {
        if (initialized) {
            init(provider);
        }
    }

    /**
     * Starts a provider of the SDK's provider base.
     */
    private static void init(ContentProvider provider) {
        if (provider instanceof BaseContentProvider) {
            ((BaseContentProvider) provider).initProvider();
        }
    }
}
