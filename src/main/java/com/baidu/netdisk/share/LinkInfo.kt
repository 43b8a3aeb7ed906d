/*
 * Describes one share link as parsed from JSON, each property bound to its snake_case key by
 * SerializedName.
 */
package com.baidu.netdisk.share

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * All ten fields are nullable, so a missing key leaves null; Keep guards the class from shrinking
 * and Parcelize makes it Parcelable.
 */
@Keep
@Parcelize
data class LinkInfo(
        @SerializedName("short_url")
        val shortUrl: String?,
        @SerializedName("share_id")
        val shareId: Long?,
        @SerializedName("remark")
        val remark: String?,
        @SerializedName("period")
        val period: Int?,
        @SerializedName("ctime")
        val ctime: String?,
        @SerializedName("link")
        val link: String?,
        @SerializedName("appid")
        val appId: String?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("mtime")
        val mtime: String?,
        @SerializedName("pwd")
        val pwd: String?
) : Parcelable
