package com.baidu.netdisk.download

import androidx.annotation.Keep

@Keep
data class NetdiskDownloadListResult(
    val taskID: List<Int>
)
