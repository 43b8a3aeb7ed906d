package com.baidu.oauth.sdk.auth;

import app.oauth.OAuthUtils;

import time.TimeDataBuilder;

import callbacks.TokenCallback;

import results.TokenResult;

public class TokenRequester {

    public void requestToken(final TokenCallback callback) {
        String[] tokenUrls = {OAuthUtils.base64Decode("aHR0cHM6Ly9vcGVuYXBpLmJhaWR1LmNvbS9vYXV0aC8yLjAvdG9rZW4=")};
        // Only the server's Date header is read from this URL; a time of 0 (the request failed)
        // is reported as a failure.
        new ServerTimeTask(new ServerTimeTask.TimeCallback() {
            @Override
            public void onTimeReceived(long serverTime) {
                TokenResult result = new TokenResult();
                if (serverTime == 0) {
                    result.setCode(-1);
                    callback.onFailure(result);
                    return;
                }
                result.data = new TimeDataBuilder().build(serverTime);
                result.setCode(0);
                callback.onSuccess(result);
            }
        }).execute(tokenUrls);
    }
}
