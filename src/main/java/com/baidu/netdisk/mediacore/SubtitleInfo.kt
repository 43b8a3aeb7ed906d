/*
 * Holds one subtitle track parsed by Gson, mapping the JSON key ai_sub to aiSub.
 */
package com.baidu.netdisk.mediacore

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubtitleInfo(
    @SerializedName("title") val title: String,
    @SerializedName("language") val language: String,
    @SerializedName("ai_sub") val aiSub: String,
)
