package com.tencent.cos.xml.model;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
}
