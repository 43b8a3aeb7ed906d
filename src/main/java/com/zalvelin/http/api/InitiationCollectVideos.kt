/*
 * Holds one page of collected videos parsed by Gson, with has_more and total read from snake_case
 * JSON keys.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InitiationCollectVideos (
    // 获取到的具体视频列表
    val items:List<InitiationVideo>,
    // 是否有更多视频
    @SerializedName("has_more") val hasMore:Boolean,
    // 总共的视频数量
    @SerializedName("total") val total:Int
)
