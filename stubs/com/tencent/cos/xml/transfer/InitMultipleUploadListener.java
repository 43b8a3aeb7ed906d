package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public interface InitMultipleUploadListener {
    void onSuccess(InitiateMultipartUpload initiateMultipartUpload);
}
