/*
 * Holds one file or folder entry of a share listing: Gson fills it from the JSON keys named in
 * @SerializedName, and it can be passed between Android components as a Parcelable.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShareFileInfo(
    @SerializedName("fsid")
    var fsId:Long = 0,
    @SerializedName("isdir")
    var isDir:Int = 0,
    @SerializedName("local_ctime")
    var local_ctime:Long = 0,
    @SerializedName("local_mtime")
    var local_mtime:Long = 0,
    @SerializedName("server_ctime")
    var server_ctime:Long = 0,
    @SerializedName("server_mtime")
    var server_mtime:Long = 0,
    @SerializedName("server_filename")
    var server_filename:String = "",
    @SerializedName("size")
    var size:Long = 0,
    @SerializedName("md5")
    var md5:String = "",
    @SerializedName("path")
    var path:String = "",
    @SerializedName("category")
    var category:Int = -1,
):Parcelable
