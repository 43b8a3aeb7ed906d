/*
 * Uses FallbackManager, found as the request's tag of that type, to pick the retry target; without
 * the tag an error status is thrown at once. The response in hand is closed on every exit, whether
 * parsing returns or throws.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.network.CommonParser;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.okhttp.IProxyNetdiskHttpClient;
import com.baidu.netdisk.network.okhttp.NetworkExecutorHelper;
import com.baidu.netdisk.network.response.HttpResponse;

import java.io.IOException;

import okhttp3.Request;

/**
 * Sends one request through the SDK's client and parses the reply. An HTTP error is retried once
 * where the request's FallbackManager offers another address, then thrown as a RemoteException.
 */
public class NetworkTaskWrapper<T> {

    /**
     * The parser runs before the finally block closes the response, so it must read everything it
     * needs inside parse.
     */
    public T send(Request request, CommonParser<T> parser) throws IOException, RemoteException {
        IProxyNetdiskHttpClient client = NetworkExecutorHelper.getInstance().getHttpClient();
        HttpResponse response = client.execute(request);
        try {
            int code = response.getResponseCode();
            FallbackManager fallbackManager = request.tag(FallbackManager.class);
            // A 2xx status or a missing tag skips the fallback; a 503 on a tagged request asks
            // FallbackManager, which may return null and leave the 503 to be thrown.
            Request retry = isSuccess(code) || fallbackManager == null ? null : fallbackManager.fallback(request, code);
            if (retry != null) {
                // The first response is closed here because finally only closes whichever response
                // the variable holds at the end.
                response.close();
                response = client.execute(retry);
                code = response.getResponseCode();
            }
            if (!isSuccess(code)) {
                // Example message: a 404 on path /a/b gives "HTTP 404 /a/b".
                throw new RemoteException(code, "HTTP " + code + " " + request.url().encodedPath());
            }
            return parser.parse(response);
        } finally {
            response.close();
        }
    }

    /**
     * Only 200 to 299 count as success; a 3xx status is treated as a failure.
     */
    private static boolean isSuccess(int code) {
        return code >= 200 && code < 300;
    }
}
