package com.baidu.netdisk.base.storage.db;

/**
 * The authority of the SDK's file-system provider (app.provider.FileSystemProvider), under which
 * its contracts build their uris.
 */
public abstract class BaseContract {
    public static final String contentAuthority = "com.zalvelin.amei.netdisk";
}
