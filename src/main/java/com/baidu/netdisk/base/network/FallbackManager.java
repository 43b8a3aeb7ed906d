package com.baidu.netdisk.base.network;

import com.baidu.netdisk.BaseApplication;
import com.baidu.netdisk.network.httpdns.HttpDnsUtil;

import okhttp3.Request;

/**
 * Decides whether a failed request is tried again at the address HTTP DNS gives for its host.
 */
public class FallbackManager {

    /**
     * The request to send instead, or null when the code does not call for HTTP DNS or it finds no
     * other address. The retry keeps the original host in its Host header.
     */
    public Request fallback(Request request, int code) {
        if (!HttpDnsUtil.checkUseHttpDns(code) || BaseApplication.mContext == null) {
            return null;
        }
        String url = request.url().toString();
        String ipUrl = HttpDnsUtil.replaceHostToIP(BaseApplication.mContext, url);
        if (ipUrl == null || ipUrl.equals(url)) {
            return null;
        }
        return request.newBuilder().url(ipUrl).header("Host", request.url().host()).build();
    }
}
