/*
 * Gson model of client feature settings, mapping snake_case JSON keys onto camel-case properties
 * through SerializedName.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClientConfig(
    @SerializedName("prepay_enabled") val prepayEnabled: Boolean,
    @SerializedName("free_duration") val freeDuration: Long,
    @SerializedName("word_query_limit") val wordQueryLimit: Int,
)
