/*
 * Serializable record of a list of segment URLs plus an optional encryption method, key URL and
 * IV.
 */
package com.zalvelin.pay

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SegmentGroup(
    val urls: List<String>,
    val encryption: Encryption?
) : Serializable {

    @Keep
    data class Encryption(
        val method: String,
        val keyUrl: String,
        val iv: String
    ) : Serializable

}
