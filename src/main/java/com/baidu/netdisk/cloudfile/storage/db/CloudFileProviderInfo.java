/*
 * Maps the cloudfiles uri to its table for the shared table-provider base; buildUriMatch must have
 * registered the path on the matcher before CLOUD_FILES can come back as a match.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.content.UriMatcher;
import android.net.Uri;

import com.baidu.netdisk.db.IOpenable;
import com.baidu.netdisk.db.TableProviderInfo;

/**
 * The file-system provider's part for content://authority/cloudfiles.
 */
public class CloudFileProviderInfo extends TableProviderInfo {

    /**
     * The match code for the cloudfiles path; it must not clash with any other code added to the
     * same matcher.
     */
    public static final int CLOUD_FILES = 200;

    public CloudFileProviderInfo(IOpenable openable, ThreadLocal<Boolean> inTransaction) {
        super(openable, inTransaction);
    }

    public static void buildUriMatch(String authority, UriMatcher matcher) {
        matcher.addURI(authority, "cloudfiles", CLOUD_FILES);
    }

    @Override
    protected String table(int match, Uri uri) {
        // Any other match, UriMatcher.NO_MATCH included, throws.
        if (match != CLOUD_FILES) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return "cloudfiles";
    }
}
