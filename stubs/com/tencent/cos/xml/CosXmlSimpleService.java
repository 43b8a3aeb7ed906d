package com.tencent.cos.xml;

import android.content.Context;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public class CosXmlSimpleService {
    public final Context context;
    public final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }
}
