/*
 * Models a video reply as a count plus one nested Info record, whose status is compared against
 * the two constants below; Gson fills both levels by their SerializedName keys.
 */
package com.zalvelin.http.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class VideoInfoBean(
    @SerializedName("count") val count: Double,
    @SerializedName("info") val info: Info,
) {
    @Keep
    data class Info(
        @SerializedName("id") val id: Long,
        @SerializedName("uid") val uid: Long,
        @SerializedName("name") val name: String,
        @SerializedName("logo") val logo: String,
        @SerializedName("video_hash") val videoHash: String,
        @SerializedName("knowledge") val knowledge: String,
        @SerializedName("srt_file") val srtFile: String,
        @SerializedName("srt_type") val srtType: String,
        @SerializedName("reason") val reason: String,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("about") val about: Int,
        @SerializedName("sec") val sec: Double,
        @SerializedName("status") val status: Int
    )

    /**
     * These are the start and finished values for Info.status; nothing here sets status.
     */
    companion object {
        const val STATUS_INIT = 0
        const val STATUS_DONE = 999
    }
}
