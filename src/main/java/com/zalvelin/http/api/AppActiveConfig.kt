package com.zalvelin.http.api

import androidx.annotation.Keep

@Keep
data class AppActiveConfig(
    val enabled: Boolean,// 是否启用
    val includeVip: Boolean,// 是否包含VIP
    val bannerImg: String,// 横幅img地址
    val dialogImg: String,// 弹窗img地址
    val bannerJumpUrl: String, // 横幅跳转链接
    val dialogJumpUrl: String, // 弹窗跳转链接
)
