/*
 * Models a JSON response of study-time totals: overall totals, a today block, a video block and
 * three display levels, each property bound to its snake_case key by @SerializedName for Gson.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null in Kotlin, but Gson sets fields by reflection, so a key absent from
 * the JSON leaves a reference null or a number zero.
 */
@Keep
data class VideoStudyNetBean(
    @SerializedName("display")
    val display: Display,
    @SerializedName("mission_days")
    val missionDays: Long,
    @SerializedName("today")
    val today: Today,
    @SerializedName("total_learning_seconds")
    val totalLearningSeconds: Long,
    @SerializedName("total_listen_seconds")
    val totalListenSeconds: Long,
    @SerializedName("total_watch_seconds")
    val totalWatchSeconds: Long,
    @SerializedName("updated_at")
    val updatedAt: Long,
    @SerializedName("video")
    val video: Video
) {
    @Keep
    data class Display(
        @SerializedName("lv1")
        val lv1: Int,
        @SerializedName("lv2")
        val lv2: Int,
        @SerializedName("lv3")
        val lv3: Int
    )

    /**
     * Today and Video share the learning, listen and watch keys.
     */
    @Keep
    data class Today(
        @SerializedName("learning_seconds")
        val learningSeconds: Long,
        @SerializedName("listen_seconds")
        val listenSeconds: Long,
        @SerializedName("watch_seconds")
        val watchSeconds: Long
    )

    /**
     * Video adds only the play key.
     */
    @Keep
    data class Video(
        @SerializedName("learning_seconds")
        val learningSeconds: Long,
        @SerializedName("listen_seconds")
        val listenSeconds: Long,
        @SerializedName("play")
        val play: Long,
        @SerializedName("watch_seconds")
        val watchSeconds: Long
    )
}
