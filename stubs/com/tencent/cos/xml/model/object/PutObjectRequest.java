/*
 * Holds bucket, object path and one source, a file path or a content Uri; the other stays null.
 */
package com.tencent.cos.xml.model.object;

import android.net.Uri;
import com.tencent.cos.xml.crypto.ObjectMetadata;
import com.tencent.cos.xml.model.CosXmlRequest;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public class PutObjectRequest extends CosXmlRequest {
    public final String bucket, cosPath, srcPath;
    public final Uri uri;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
        this.uri = null;
    }

    public PutObjectRequest(String bucket, String cosPath, Uri uri) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = null;
        this.uri = uri;
    }

    public ObjectMetadata getMetadata() { return metadata; }
    public void setMetadata(ObjectMetadata metadata) { this.metadata = metadata; }
}
