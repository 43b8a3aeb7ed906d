package com.baidu.netdisk.network.okhttp;

import com.baidu.netdisk.network.response.HttpResponse;

import java.io.IOException;

import okhttp3.Request;

/**
 * An HTTP client the host app hands to the SDK (TorvatixBase.setNetworkClient); the SDK's requests
 * then go through it.
 */
public interface IProxyNetdiskHttpClient {
    HttpResponse execute(Request request) throws IOException;
}
