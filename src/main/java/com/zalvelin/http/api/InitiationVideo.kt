/*
 * Describes one video with its cover, video and subtitle addresses, collected state and priority,
 * and is Serializable so it can go through Java serialization.
 */
package com.zalvelin.http.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The default priority of 0 matches the Int zero value, so a missing key gives 0 whether or not
 * Gson runs the constructor.
 */
@Keep
data class InitiationVideo (
    // 视频id
    val id: String,
    // 视频名称
    val name: String,
    // 封面地址
    val cover: String,
    // 视频资源地址
    val video:String,
    // 对应字幕资源地址
    val srt: String,
    // 收藏状态
    @SerializedName("is_collected") val isCollected: Boolean,
    // 优先级
    val priority: Int = 0
): Serializable
