/*
 * Holds the metadata of one cloud file or folder. Gson fills it from the server's JSON, and it can
 * be passed between Android components as a Parcelable; FileMetaResponse carries a list of these.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class FileMetaInfo(
    // 分类信息
    @SerializedName("category")
    val category: Int = 0,
    // 下载地址，没有则为空
    @SerializedName("dlink")
    val dlink: String?,
    // 文件时长
    @SerializedName("duration")
    val duration: Long?,
    // 文件名称
    @SerializedName("filename")
    val server_filename: String = "",
    // 服务器端文件id
    @SerializedName("fs_id")
    val fsid: Long = 0L,
    // 是否是文件夹，是1 否0
    @SerializedName("isdir")
    val isDir: Int = 0,
    // 文件的md5
    @SerializedName("md5")
    val md5: String = "",
    // 文件路径
    @SerializedName("path")
    val path: String = "",
    // 文件创建时间
    @SerializedName("server_ctime")
    val server_ctime: Long = 0L,
    // 文件最后修改时间
    @SerializedName("server_mtime")
    val server_mtime: Long = 0L,
    // 文件大小
    @SerializedName("size")
    val size: Long = 0L,
    // 缩略图
    @SerializedName("thumbs")
    val thumbs: Thumb?
) : Parcelable
