package com.tencent.cos.xml.model;

import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public abstract class CosXmlRequest {
    protected SessionQCloudCredentials credential;

    public void setCredential(SessionQCloudCredentials credential) { this.credential = credential; }
    public SessionQCloudCredentials getCredential() { return credential; }
}
