/*
 * Holds a window of videos around an anchor, with flags and first and last ids that tell whether
 * entries exist before or after the window.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every default equals the JVM zero value, so a missing key yields false or null whether or not
 * Gson runs the constructor.
 */
@Keep
data class InitiationVideos(
    // 获取到的具体视频列表
    val items:List<InitiationVideo>,
    // 是否有前面的视频信息
    @SerializedName("has_pre") val hasPre:Boolean = false,
    // 是否有后面的视频信息
    @SerializedName("has_next") val hasNext:Boolean = false,
    // 第一个视频的id
    @SerializedName("first_id") val firstId: String? = null,
    // 最后一个视频的id
    @SerializedName("last_id") val lastId:String? = null,
    // 锚点对应的id
    @SerializedName("anchor_id") val anchorId:String? = null
)
