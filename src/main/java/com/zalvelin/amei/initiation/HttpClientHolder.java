/*
 * Creates one OkHttpClient when the class loads, and getClient returns that same instance on every
 * call.
 */
package com.zalvelin.amei.initiation;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {
    public static final OkHttpClient client = new OkHttpClient();

    public static final OkHttpClient getClient() {
        return client;
    }
}
