package com.baidu.netdisk.kernel.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of a string's UTF-8 bytes, on one line.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
