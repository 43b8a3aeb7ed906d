/*
 * Parcelable BaseResponse whose payload is the QueryShareResult from a share-record query.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import com.baidu.netdisk.network.response.BaseResponse

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueryShareResponse(val data: QueryShareResult) : BaseResponse(), Parcelable
