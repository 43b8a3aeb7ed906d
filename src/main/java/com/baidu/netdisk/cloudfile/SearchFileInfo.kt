/*
 * Holds one file entry from a search response. Gson fills it using the @SerializedName keys, and
 * it can be passed between Android components as a Parcelable.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field except thumbs has a default value. thumbs is nullable and has no default, so callers
 * must pass it. isDir is an Int flag, not a Boolean. server_filename is the only mutable field.
 */
@Keep
@Parcelize
data class SearchFileInfo(
    /** 分类 */
    @SerializedName("category") val category: Int = 0,
    /** 文件fsid */
    @SerializedName("fs_id") val fs_id: Long = 0,
    /** 是否是目录 */
    @SerializedName("isdir") val isDir: Int = 0,
    /** 本地创建时间 */
    @SerializedName("local_ctime") val local_ctime: Long = 0,
    /** 本地修改时间 */
    @SerializedName("local_mtime") val local_mtime: Long = 0,
    /** 路径 */
    @SerializedName("path") val path: String = "",
    /** 文件上传到云时间 */
    @SerializedName("server_ctime") val server_ctime: Long = 0L,
    /** 文件名 */
    @SerializedName("server_filename") var server_filename: String = "",
    /** 修改文件时间 */
    @SerializedName("server_mtime") val server_mtime: Long = 0L,
    /** md5 */
    @SerializedName("md5") val md5: String = "",
    /** 文件大小 */
    @SerializedName("size") val size: Long = 0,
    /** 缩略图 */
    @SerializedName("thumbs") val thumbs: Thumb?
) : Parcelable
