package com.baidu.netdisk.network.response;

import java.io.IOException;
import java.io.InputStream;

/**
 * An HTTP reply as the SDK reads it, whatever client fetched it. The charset is the one its text
 * is read in.
 */
public abstract class HttpResponse {

    private final String charset;

    public HttpResponse(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public void close() {
    }

    public abstract String getContent() throws IOException;

    public abstract long getContentLength();

    public abstract InputStream getErrorStream();

    public abstract String getHeader(String name);

    public abstract InputStream getInputStream();

    public abstract int getResponseCode();
}
