package com.tencent.cos.xml.listener;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
