/*
 * Holds file metadata that Gson maps from JSON and that can be passed between Android components
 * as a Parcelable. Each @SerializedName gives the JSON key, so Kotlin names such as fsid, isDir
 * and docPreview differ from the keys fs_id, isdir and picdocpreview.
 */
package com.baidu.netdisk.preview

import android.os.Parcelable

import androidx.annotation.Keep

import com.baidu.netdisk.cloudfile.Thumb
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * dlink, thumbs and docPreview are nullable and have no defaults, so Kotlin callers must pass
 * them. The other fields fall back to 0 or an empty string.
 */
@Keep
@Parcelize
data class FileMetaInfo2(
    @SerializedName("category") val category: Int = 0,
    @SerializedName("dlink") val dlink: String?,
    @SerializedName("server_filename") val server_filename: String = "",
    @SerializedName("fs_id") val fsid: Long = 0,
    @SerializedName("isdir") val isDir: Int = 0,
    @SerializedName("md5") val md5: String = "",
    @SerializedName("path") val path: String = "",
    @SerializedName("server_ctime") val server_ctime: Long = 0,
    @SerializedName("server_mtime") val server_mtime: Long = 0,
    @SerializedName("size") val size: Long = 0,
    @SerializedName("thumbs") val thumbs: Thumb?,
    @SerializedName("picdocpreview") val docPreview: String?
) : Parcelable
