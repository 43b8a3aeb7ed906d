/*
 * Parcelable BaseResponse whose payload is a CancelShareResult from a cancellation.
 */
package com.baidu.netdisk.share

import android.os.Parcelable

import com.baidu.netdisk.network.response.BaseResponse

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CancelShareResponse(val data: CancelShareResult) : BaseResponse(), Parcelable
