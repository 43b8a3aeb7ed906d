package com.tencent.cos.xml.model.tag;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public class InitiateMultipartUpload {
    public String bucket, key, uploadId;
}
