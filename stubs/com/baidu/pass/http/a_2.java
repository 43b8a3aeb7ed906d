package com.baidu.pass.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the passport HTTP library's request parameters (the library is not served): a
 * name-to-value map; c(map) adds every entry.
 */
public class a_2 {

    public final Map<String, String> params = new LinkedHashMap<>();

    public void c(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }
}
