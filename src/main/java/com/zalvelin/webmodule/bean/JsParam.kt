package com.zalvelin.webmodule.bean

import androidx.annotation.Keep
import com.google.gson.g_2

@Keep
data class JsParam(
    val name: String,
    val param: g_2
)
