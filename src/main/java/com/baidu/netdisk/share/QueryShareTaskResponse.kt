/*
 * Parcelable BaseResponse carrying the share-task result that ShareApi.queryShareTask returns.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import com.baidu.netdisk.network.response.BaseResponse

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueryShareTaskResponse(
    val data: QueryShareTaskResult
): BaseResponse(), Parcelable
