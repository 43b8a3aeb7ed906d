package com.baidu.netdisk.cloudfile

import android.os.Parcelable

import androidx.annotation.Keep

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * 创建目录的返回结果。
 * @param mFsId Long 文件夹的fs_id
 * @param mPath String 文件夹路径
 * @param mSize Long 文件(夹)大小
 * @param mCTime Long 文件(夹)创建时间
 * @param mMTime Long 文件(夹)修改时间
 * @param mMd5 String 云端哈希
 * @param mStatus Int 文件状态
 * @param mIsDir Int 是否是目录
 * @param mName String 文件(夹)名称
 * @param mServerFilename String 文件名称
 */
@Keep
@Parcelize
class CreateDirResponse constructor(
        @SerializedName("fs_id")
        var mFsId: Long = 0,
        @SerializedName("path")
        var mPath: String? = null,
        @SerializedName("size")
        var mSize: Long = 0,
        @SerializedName("ctime")
        var mCTime: Long = 0,
        @SerializedName("mtime")
        var mMTime: Long = 0,
        @SerializedName("md5")
        var mMd5: String? = null,
        @SerializedName("status")
        var mStatus: Int = 0,
        @SerializedName("isdir")
        var mIsDir: Int = 0,
        @SerializedName("name")
        var mName: String? = null,
        @SerializedName("server_filename")
        var mServerFilename: String? = null
) : BaseResponse() , Parcelable
