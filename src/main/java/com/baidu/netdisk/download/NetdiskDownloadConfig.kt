package com.baidu.netdisk.download

import androidx.annotation.Keep

@Keep
data class NetdiskDownloadConfig(
    val maxSpeed: Int?
)
