/*
 * Pairs a command name with its JSON parameters, kept intact by @Keep.
 */
package com.zalvelin.webmodule.bean

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class JsParam(
    val name: String,
    val param: JsonObject
)
