package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

/**
 * Stand-in for part of the Tencent COS Android SDK, which Maven Central does not serve: the
 * simple (single PUT) upload the app uses. The object goes up over HTTP to the configured host with
 * the session token; while the `amei.server` setting is on, it goes to the local server instead,
 * keeping the configured host in the Host header.
 */
public class TransferManager {
    final CosXmlSimpleService service;
    final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLUploadTask upload(PutObjectRequest request, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, request);
        task.start();
        return task;
    }
}
