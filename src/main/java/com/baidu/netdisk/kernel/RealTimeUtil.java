package com.baidu.netdisk.kernel;

/**
 * The time the SDK stamps its requests with, in milliseconds.
 */
public final class RealTimeUtil {

    private RealTimeUtil() {
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
