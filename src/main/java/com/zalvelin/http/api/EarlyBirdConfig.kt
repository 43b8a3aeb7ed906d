/*
 * Model of an early-bird offer: enable flag, two images and a product id.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep

@Keep
data class EarlyBirdConfig(
    val enabled: Boolean,
    val dialogImg: String,
    val floatImg: String,
    val productId: String,
)
