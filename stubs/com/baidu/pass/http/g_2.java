package com.baidu.pass.http;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the passport HTTP library's request: b the URL, e the parameters, i parameters
 * always sent in the query, c files to upload, d the method ("GET", else POST) and f the timeout
 * in ms (0 for the default).
 */
public class g_2 {
    public String b;
    public a_2 e;
    public HashMap<?, ?> i;
    public List<?> c;
    public String d;
    public int f;
}
