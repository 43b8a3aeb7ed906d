package com.baidu.netdisk.upload

/**
 * How far one upload has come: bytes sent of its size.
 */
internal data class ProgressRecord(val offset: Long, val size: Long)
