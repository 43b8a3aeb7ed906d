/*
 * Holds one cloud file or directory entry, read from JSON by Gson under the serialized key names
 * and passed between Android components as a Parcelable.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, which the
 * serialized names and generated Parcelable code depend on.
 */
@Keep
@Parcelize
data class CloudCategoryFileInfo(
    @SerializedName("category") var category: Int = -1,
    @SerializedName("fs_id") var fs_id: Long = 0,
    @SerializedName("md5") var md5: String = "",
    @SerializedName("isdir") var isdir: Int = 0,
    @SerializedName("local_ctime") val local_ctime: Long = 0L,
    @SerializedName("local_mtime") val local_mtime: Long = 0L,
    @SerializedName("path") val path: String = "",
    @SerializedName("server_ctime") var server_ctime: Long = 0L,
    @SerializedName("server_filename") var server_filename: String = "",
    @SerializedName("server_mtime") var server_mtime: Long = 0L,
    @SerializedName("size") var size: Long = 0L,
    @SerializedName("thumbs") val thumbs: Thumb?
) : Parcelable
