package com.baidu.pass.http;

/**
 * Stand-in for the passport HTTP library's HTTP error: a is the status code.
 */
public class b_2 extends Exception {

    public final int a;

    public b_2(int status) {
        super("HTTP " + status);
        a = status;
    }
}
