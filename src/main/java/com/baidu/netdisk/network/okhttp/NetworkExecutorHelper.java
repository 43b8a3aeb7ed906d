package com.baidu.netdisk.network.okhttp;

import com.zalvelin.cloud.CloudHttpResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the client the SDK's requests go through: the one the host app set, else the SDK's own
 * OkHttp client. When the system property "amei.server" names a base URL (the local server on this
 * machine), the SDK's own client sends every request there, keeping path and query.
 */
public final class NetworkExecutorHelper {

    public static final String SERVER_PROPERTY = "amei.server";

    private static final NetworkExecutorHelper INSTANCE = new NetworkExecutorHelper();

    private volatile IProxyNetdiskHttpClient httpClient;
    private final IProxyNetdiskHttpClient defaultClient;

    private NetworkExecutorHelper() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(toLocalServer(chain.request())))
                .build();
        defaultClient = request -> new CloudHttpResponse(okHttpClient.newCall(request).execute());
    }

    public static NetworkExecutorHelper getInstance() {
        return INSTANCE;
    }

    public void setHttpClient(IProxyNetdiskHttpClient client) {
        httpClient = client;
    }

    public IProxyNetdiskHttpClient getHttpClient() {
        IProxyNetdiskHttpClient client = httpClient;
        return client != null ? client : defaultClient;
    }

    /**
     * The request with its scheme, host and port taken from the "amei.server" setting, if set.
     */
    public static Request toLocalServer(Request request) {
        HttpUrl base = localServer();
        if (base == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).build();
    }

    private static HttpUrl localServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }
}
