package com.baidu.netdisk.network.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one request, in the order they were added; a null value is left out.
 */
public class HttpParams {

    private final List<String[]> params = new ArrayList<>();

    public HttpParams add(String name, String value) {
        if (name != null && value != null) {
            params.add(new String[]{name, value});
        }
        return this;
    }

    public List<String[]> getParams() {
        return params;
    }
}
