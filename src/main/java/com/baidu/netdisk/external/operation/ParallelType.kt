package com.baidu.netdisk.external.operation

import androidx.annotation.Keep

/**
 * How the server runs a file operation; sent as "async".
 */
@Keep
enum class ParallelType(val value: Int) {
    SYNC(0),
    ADAPTIVE(1),
    ASYNC(2)
}
