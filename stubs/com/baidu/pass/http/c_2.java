package com.baidu.pass.http;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the passport HTTP library's response handler: its calls run on the given looper;
 * k() at the start, b(status, body, headers) on success, j(error, body) on failure, h() at the end.
 */
public abstract class c_2 {

    final Handler handler;
    final boolean enabled;

    public c_2(Looper looper, boolean enabled) {
        this.handler = new Handler(looper);
        this.enabled = enabled;
    }

    public void k() {
    }

    public void b(int status, String body, HashMap headers) {
    }

    public void j(Throwable error, String body) {
    }

    public void h() {
    }
}
