/*
 * Parcelable reply to queryIotDevice, wrapping one non-null IotQueryInfoData beside the
 * BaseResponse fields.
 */
package com.baidu.netdisk.preview

import com.baidu.netdisk.network.response.BaseResponse
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class IotQueryInfoResponse(val data: IotQueryInfoData) : BaseResponse(), Parcelable
