/*
 * Describes one stored file. Each property is mapped to a JSON key with Gson and can be parcelled
 * between Android components.
 */
package com.baidu.netdisk.media.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class FileMetaInfo(
    @SerializedName("category")
    val category: Int = 0,
    @SerializedName("fsid")
    val fsid: Long = 0,
    @SerializedName("dlink")
    val dlink: String?,
    @SerializedName("path")
    val path: String = "",
    @SerializedName("isdir")
    val isDir: Int = 0,
    @SerializedName("local_ctime")
    val local_ctime: Long = 0,
    @SerializedName("local_mtime")
    val local_mtime: Long = 0,
    @SerializedName("server_ctime")
    val server_ctime: Long = 0,
    @SerializedName("server_filename")
    val server_filename: String = "",
    @SerializedName("server_mtime")
    val server_mtime: Long = 0,
    @SerializedName("md5")
    val md5: String = "",
    @SerializedName("size")
    val size: Long = 0,
    @SerializedName("video_meta")
    val videoMeta: VideoMeta?,
) : Parcelable
