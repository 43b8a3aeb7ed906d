package com.baidu.netdisk.kernel.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    private MD5Util() {
    }

    /** The MD5 of the text's UTF-8 bytes in hex, upper case when asked. */
    public static String createMD5WithHex(String text, boolean upperCase) {
        return createMD5WithHex(text.getBytes(StandardCharsets.UTF_8), 0, text.getBytes(StandardCharsets.UTF_8).length, upperCase);
    }

    /** The MD5 of bytes[offset, offset + length) in hex. */
    public static String createMD5WithHex(byte[] bytes, int offset, int length, boolean upperCase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes, offset, length);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(upperCase ? "%02X" : "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
