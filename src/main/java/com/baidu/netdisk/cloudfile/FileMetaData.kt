package com.baidu.netdisk.cloudfile

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * 网盘文件列表获取返回类。
 * @property list List<FileMetaInfo> 文件列表
 */
@Keep
@Parcelize
data class FileMetaData constructor(
        val list: List<FileMetaInfo>
) : Parcelable
