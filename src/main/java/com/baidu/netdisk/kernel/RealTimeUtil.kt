package com.baidu.netdisk.kernel

object RealTimeUtil {
    /** The time now, in milliseconds since the epoch. */
    @JvmStatic
    fun getTime(): Long = System.currentTimeMillis()
}
