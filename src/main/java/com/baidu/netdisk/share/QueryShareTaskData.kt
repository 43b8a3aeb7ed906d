/*
 * One share-task entry with source, saved path, size and error code, all nullable, parcelable for
 * Bundle transport.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueryShareTaskData (
    /**
     * 分享的来源
     */
    val from: String?,
    /**
     * 分享用户保存文件的路径
     */
    val to: String?,
    /**
     * 文件大小
     */
    val size: Long?,
    /**
     * 错误码
     */
    val errorCode: Int?
): Parcelable
