/*
 * Adapts an OkHttp Response to the netdisk HttpResponse type by forwarding status code, headers,
 * length and body to the wrapped response. The body is read on each call, so once getContent has
 * read it there is nothing left for a stream call. getInputStream and getErrorStream hand out the
 * same body stream.
 */
package com.zalvelin.cloud;

import com.baidu.netdisk.network.response.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class CloudHttpResponse extends HttpResponse {
    public Response response;

    public CloudHttpResponse(Response response) {
        super("utf-8");
        this.response = response;
    }

    @Override
    public void close() {
        super.close();
        response.close();
    }

    @Override
    public String getContent() throws IOException {
        // ResponseBody.string() reads the whole body and closes it, so call this at most once per
        // response.
        return response.body().string();
    }

    @Override
    public long getContentLength() {
        // OkHttp reports -1 when the length is unknown, as with chunked transfer encoding.
        return response.body().contentLength();
    }

    @Override
    public InputStream getErrorStream() {
        return response.body().byteStream();
    }

    @Override
    public String getHeader(String name) {
        // OkHttp returns the last value for the name, or null when the header is absent.
        return response.header(name);
    }

    @Override
    public InputStream getInputStream() {
        return response.body().byteStream();
    }

    @Override
    public int getResponseCode() {
        return response.code();
    }
}
