package com.baidu.netdisk.network;

import com.baidu.netdisk.base.network.FallbackManager;
import com.baidu.netdisk.network.request.HttpParams;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds the requests of one API: GET with the parameters in the query, POST with them as a form.
 * Each request carries the API's FallbackManager, which NetworkTaskWrapper asks when it fails.
 */
public class BaseApi {

    protected final String host;
    protected final String path;
    protected final FallbackManager fallbackManager;

    public BaseApi(String host, String path, FallbackManager fallbackManager) {
        this.host = host;
        this.path = path;
        this.fallbackManager = fallbackManager;
    }

    public Request buildGetRequest(String url, HttpParams params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (String[] param : params.getParams()) {
            builder.addQueryParameter(param[0], param[1]);
        }
        return new Request.Builder().url(builder.build())
                .tag(FallbackManager.class, fallbackManager).get().build();
    }

    public Request buildPostRequest(String url, HttpParams params) {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] param : params.getParams()) {
            body.add(param[0], param[1]);
        }
        return new Request.Builder().url(url)
                .tag(FallbackManager.class, fallbackManager).post(body.build()).build();
    }
}
