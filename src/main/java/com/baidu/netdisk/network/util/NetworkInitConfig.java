package com.baidu.netdisk.network.util;

import android.content.Context;

import com.baidu.netdisk.base.NetDiskRequestParamsCreator;
import com.baidu.netdisk.network.request.RequestCommonParams;

/**
 * Sets up the SDK's network side when it starts: the common request parameters.
 */
public final class NetworkInitConfig {

    private NetworkInitConfig() {
    }

    public static void init(Context context) {
        RequestCommonParams.init(new NetDiskRequestParamsCreator(context.getApplicationContext()));
        RequestCommonParams.updateLocalIp();
    }
}
