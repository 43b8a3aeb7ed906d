/*
 * Model of a free VIP offer: enable flag, dialog image and jump link.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep

@Keep
data class FreeVipConfig(
    val enabled: Boolean,
    val dialogImg: String,
    val jumpUrl: String,
)
