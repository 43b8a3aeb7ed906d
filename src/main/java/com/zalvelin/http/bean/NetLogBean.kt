/*
 * Pairs a map of request strings with an integer code; Keep preserves both property names.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep

@Keep
data class NetLogBean(
  val request: Map<String, String>,
  val code: Int,
)
