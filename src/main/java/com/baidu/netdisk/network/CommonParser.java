/*
 * Turns a reply body into an instance of the given class with one shared Gson, reporting each
 * parse problem as an IOException.
 */
package com.baidu.netdisk.network;

import com.baidu.netdisk.network.response.HttpResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Reads a JSON reply into the given type.
 */
public class CommonParser<T> {

    private static final Gson GSON = new Gson();

    private final Class<T> type;

    public CommonParser(Class<T> type) {
        this.type = type;
    }

    public T parse(HttpResponse response) throws IOException {
        String content = response.getContent();
        T result;
        try {
            // Malformed JSON becomes an IOException that keeps Gson's message and cause.
            result = GSON.fromJson(content, type);
        } catch (JsonParseException e) {
            throw new IOException("bad reply: " + e.getMessage(), e);
        }
        // Gson gives null for an empty body, so that case also fails instead of returning null.
        if (result == null) {
            throw new IOException("empty reply");
        }
        return result;
    }
}
