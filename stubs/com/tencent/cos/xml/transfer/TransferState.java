package com.tencent.cos.xml.transfer;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public enum TransferState { WAITING, IN_PROGRESS, COMPLETED, FAILED }
